/*
 * Holds only the Handler callback interface; the class cannot be instantiated.
 */
package deferred;

public final class DeferredValue {
    private DeferredValue() {
    }

    /**
     * Called once the deferred value is available.
     */
    public interface Handler {
        void handle(ValueProvider provider);
    }
}
