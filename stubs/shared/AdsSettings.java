/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package shared;

import android.content.Context;

public final class AdsSettings {
    public static AdsSettings instance;
    public final int version;

    public AdsSettings(int version, Object options) {
        this.version = version;
    }

    public void initialize(Context context, Object options) {
    }
}
