/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package adloader;

import android.content.Context;

import ads.AdLoaderProxy;
import ads.AdRequestConverter;

public final class AdLoader {
    public final Context context;
    public final AdLoaderProxy loaderService;
    public final AdRequestConverter requestConverter;

    public AdLoader(Context context, AdLoaderProxy loaderService, AdRequestConverter requestConverter) {
        this.context = context;
        this.loaderService = loaderService;
        this.requestConverter = requestConverter;
    }
}
