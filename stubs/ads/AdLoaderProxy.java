/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

import android.os.RemoteException;

/**
 * The loader service: loads nothing.
 */
public final class AdLoaderProxy {
    public final FallbackAdLoader loader;

    public AdLoaderProxy(FallbackAdLoader loader) {
        this.loader = loader;
    }

    public void loadAds(Object request, int count) throws RemoteException {
    }
}
