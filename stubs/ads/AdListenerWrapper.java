/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

import adloader.AdListener;

public final class AdListenerWrapper {
    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
