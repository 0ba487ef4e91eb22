/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

import android.content.Context;

public final class AdLoaderBuilder {
    public AdLoaderBuilder(AdsInstance instance, Context context, String adUnitId, AdsListener listener) {
    }

    public NativeAdHolder create(Context context, boolean preload) {
        return new NativeAdHolder();
    }
}
