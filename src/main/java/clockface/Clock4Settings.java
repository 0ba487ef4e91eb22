/*
 * Holds clock 4's drawing settings with their defaults and reloads them from SharedPreferences
 * under the CLOCK4_ prefix. Each read passes the field's current value as the default, so an
 * unstored key keeps it. Besides the SettingsKeys suffixes, it reads four of its own written as
 * literals after the prefix: DIGIT_COLOR, MODE, SIZE_CLASS and MINUTE_CIRCLE_LARGE. scaledLength
 * turns the size percentage into a pixel length for ClockFaceRenderer.
 */
package clockface;

import android.content.SharedPreferences;

import static clockface.SettingsKeys.*;

/**
 * Settings of clock 4 (CLOCK4_ keys), drawn by ClockFaceRenderer. mode 0 draws the minute marks
 * as lines of the tick width, any other mode adds circles of radius sizeClass, doubled at the hours
 * when minuteCircleLarge is set.
 */
public final class Clock4Settings {
    public boolean secondArrow = true;
    public boolean showDate = true;
    public boolean showMonth = true;
    public boolean showWeek = true;
    public boolean showDigitalClock = true;
    public int backColor = 0xFF004D40;
    public int dialColor = 0xFFE0F2F1;
    public int digitColor = 0xFF004D40;
    public int nameColor = 0xFF004D40;
    public int nameColor2 = 0xFF00796B;
    public int nameColor3 = 0xFF004D40;
    public int hourColor = 0xFF000000;
    public int minuteColor = 0xFF00695C;
    public int secondColor = 0xFFD50000;
    public int size = 80;
    public int mode = 1;
    /**
     * Read with getFloat, so the stored value must be a float.
     */
    public float sizeClass = 3.0f;
    public boolean minuteCircleLarge = true;
    public String name = "Numbers";

    /**
     * Every get is typed: a key stored with a different type makes that get throw
     * ClassCastException, and load stops part way with the earlier fields already updated.
     */
    public void load(SharedPreferences prefs) {
        String p = prefix(4);
        secondArrow = prefs.getBoolean(p + SECOND_ARROW, secondArrow);
        showDate = prefs.getBoolean(p + SHOW_DATE, showDate);
        showMonth = prefs.getBoolean(p + SHOW_MONTH, showMonth);
        showWeek = prefs.getBoolean(p + SHOW_WEEK, showWeek);
        showDigitalClock = prefs.getBoolean(p + SHOW_DIGITAL_CLOCK, showDigitalClock);
        backColor = prefs.getInt(p + BACK_COLOR, backColor);
        dialColor = prefs.getInt(p + DIAL_COLOR, dialColor);
        // Anything writing this setting must build the same CLOCK4_DIGIT_COLOR key by hand, since
        // SettingsKeys has no constant for it.
        digitColor = prefs.getInt(p + "DIGIT_COLOR", digitColor);
        nameColor = prefs.getInt(p + NAME_COLOR, nameColor);
        nameColor2 = prefs.getInt(p + NAME_COLOR2, nameColor2);
        nameColor3 = prefs.getInt(p + NAME_COLOR3, nameColor3);
        hourColor = prefs.getInt(p + HOUR_COLOR, hourColor);
        minuteColor = prefs.getInt(p + MINUTE_COLOR, minuteColor);
        secondColor = prefs.getInt(p + SECOND_COLOR, secondColor);
        size = prefs.getInt(p + SIZE, size);
        mode = prefs.getInt(p + "MODE", mode);
        sizeClass = prefs.getFloat(p + "SIZE_CLASS", sizeClass);
        minuteCircleLarge = prefs.getBoolean(p + "MINUTE_CIRCLE_LARGE", minuteCircleLarge);
        name = prefs.getString(p + NAME, name);
    }

    /**
     * SIZE per cent of the given side.
     */
    public int scaledLength(int side) {
        // Example: side 720 with size 80 gives 57600 / 100 = 576.
        return side * size / 100;
    }
}
