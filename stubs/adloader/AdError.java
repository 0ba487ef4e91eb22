/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package adloader;

public final class AdError {
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
