/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package s;

import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void m(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
