/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package shared;

/**
 * The SDK's flags: each key answers its default.
 */
public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();
    public final Values values = new Values();

    public static final class Values {
        public <T> T get(ConfigKey<T> key) {
            return key.defaultValue;
        }
    }
}
