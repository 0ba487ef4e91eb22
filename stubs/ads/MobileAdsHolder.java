/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package ads;

/**
 * Holds the ads instance once the SDK was initialised.
 */
public final class MobileAdsHolder {
    public static final MobileAdsHolder shared = new MobileAdsHolder();
    public volatile AdsInstance instance;
}
