/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package com.google.android.gms.ads;

public class AdError {
    /**
     * Public fields, unlike the real SDK, which offers getCode() and getMessage().
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
