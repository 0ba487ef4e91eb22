/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package shared;

import com.google.android.gms.internal.ads.i0_2;

public final class AdsInitializer {
    public final i0_2 settings;

    public AdsInitializer(i0_2 settings) {
        this.settings = settings;
    }
}
