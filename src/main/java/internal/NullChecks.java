/*
 * Throws a NullPointerException with no message when the value is null and returns otherwise.
 */
package internal;

/**
 * The project's null check: a null value fails at once.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
