/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package g4;

import com.google.android.gms.ads.c_2;

/**
 * Video lifecycle callbacks as a controller takes them.
 */
public final class kl {
    public final c_2.a_2 callbacks;

    public kl(c_2.a_2 callbacks) {
        this.callbacks = callbacks;
    }
}
