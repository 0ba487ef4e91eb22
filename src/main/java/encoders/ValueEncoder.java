package encoders;

/**
 * Marks an encoder of values.
 */
public interface ValueEncoder {
}
