/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

import android.os.RemoteException;

public final class NativeAdHolder {
    public void setNativeAdListener(NativeAdListenerWrapper listener) throws RemoteException {
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
    }

    public void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
    }

    public AdLoaderProxy build() throws RemoteException {
        return new AdLoaderProxy(new FallbackAdLoader());
    }
}
