/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package shared;

import android.content.Context;

public final class AdsLoader {
    public static final ConfigKey<Boolean> initializationKey = new ConfigKey<>("initialization", Boolean.FALSE);

    private AdsLoader() {
    }

    public static void load(Context context) {
    }
}
