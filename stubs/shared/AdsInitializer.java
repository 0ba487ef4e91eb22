/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package shared;

import com.google.android.gms.internal.ads.MobileAdsSettingManager;

public final class AdsInitializer {
    public final MobileAdsSettingManager settings;

    public AdsInitializer(MobileAdsSettingManager settings) {
        this.settings = settings;
    }
}
