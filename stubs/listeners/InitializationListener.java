/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package listeners;

public final class InitializationListener<T> {
    public final Object delegate;

    public InitializationListener(Object delegate) {
        this.delegate = delegate;
    }
}
