/*
 * Holds only the Handler interface; the class cannot be instantiated.
 */
package callbacks;

public final class Dispatcher {
    private Dispatcher() {
    }

    /**
     * Turns a request into its response.
     */
    public interface Handler {
        Object apply(Object request);
    }
}
