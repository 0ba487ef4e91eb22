/*
 * Builds preference keys by joining a per-clock prefix from prefix with one of these suffix
 * constants, as in CLOCK2_SHOW_DATE. The settings classes use them in load, so anything writing a
 * setting must build its key the same way for load to find it.
 */
package clockface;

/**
 * Preference keys of the clocks: a prefix per clock id and one suffix per setting.
 */
public final class SettingsKeys {
    public static final String SHOW_DATE = "SHOW_DATE";
    public static final String SHOW_MONTH = "SHOW_MONTH";
    public static final String SHOW_WEEK = "SHOW_WEEK";
    public static final String SHOW_DIGITAL_CLOCK = "SHOW_DIGITAL_CLOCK";
    public static final String SECOND_ARROW = "SECOND_ARROW";
    public static final String SIZE = "SIZE";
    public static final String NAME = "NAME";
    public static final String DIAL_COLOR = "DIAL_COLOR";
    public static final String BACK_COLOR = "BACK_COLOR";
    public static final String NAME_COLOR = "NAME_COLOR";
    public static final String NAME_COLOR2 = "NAME_COLOR2";
    public static final String NAME_COLOR3 = "NAME_COLOR3";
    public static final String HOUR_COLOR = "HOUR_COLOR";
    public static final String MINUTE_COLOR = "MINUTE_COLOR";
    public static final String SECOND_COLOR = "SECOND_COLOR";

    private SettingsKeys() {
    }

    /**
     * Clock id 1 stores under CLOCK5_, ids 2 to 4 under CLOCK2_ to CLOCK4_; any other id has none.
     */
    public static String prefix(int clockId) {
        switch (clockId) {
            case 1:
                return "CLOCK5_";
            case 2:
            case 3:
            case 4:
                // Example: id 3 gives "CLOCK3_".
                return "CLOCK" + clockId + "_";
            default:
                // Java string concatenation turns this null into the text null, so an id outside 1
                // to 4 would give keys such as nullSIZE.
                return null;
        }
    }
}
