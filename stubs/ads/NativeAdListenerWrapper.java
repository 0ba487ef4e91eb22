/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

/**
 * Wraps the listener of loaded native ads; none is ever loaded, so it is never called.
 */
public final class NativeAdListenerWrapper {
    public final Object listener;

    public NativeAdListenerWrapper(Object listener) {
        this.listener = listener;
    }
}
