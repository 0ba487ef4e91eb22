/*
 * Holds clock 2's drawing settings with their defaults and reloads them from SharedPreferences.
 * load reads each field under the CLOCK2_ prefix, passing the field's current value as the
 * default, so a key never stored keeps what the field already holds. scaledLength turns the size
 * percentage into pixels for ClockRenderer.
 */
package clockface;

import android.content.SharedPreferences;

import static clockface.SettingsKeys.*;

/**
 * Settings of clock 2 (CLOCK2_ keys), drawn by ClockRenderer.
 */
public final class Clock2Settings {
    /**
     * Colours below are ARGB ints with full alpha.
     */
    public boolean secondArrow = true;
    public boolean showDate = true;
    public boolean showMonth = true;
    public boolean showWeek = true;
    public boolean showDigitalClock = true;
    public int backColor = 0xFF1A237E;
    public int nameColor = 0xFF1A237E;
    public int nameColor2 = 0xFF3949AB;
    public int nameColor3 = 0xFF1A237E;
    public int hourColor = 0xFF000000;
    public int minuteColor = 0xFF283593;
    public int secondColor = 0xFFFF6F00;
    public int size = 80;
    public String name = "Simple";

    /**
     * Calling load again is harmless: stored keys win and missing ones keep the earlier value. A
     * key stored with another type makes its get throw ClassCastException, leaving earlier fields
     * already updated.
     */
    public void load(SharedPreferences prefs) {
        String p = prefix(2);
        secondArrow = prefs.getBoolean(p + SECOND_ARROW, secondArrow);
        showDate = prefs.getBoolean(p + SHOW_DATE, showDate);
        showMonth = prefs.getBoolean(p + SHOW_MONTH, showMonth);
        showWeek = prefs.getBoolean(p + SHOW_WEEK, showWeek);
        showDigitalClock = prefs.getBoolean(p + SHOW_DIGITAL_CLOCK, showDigitalClock);
        backColor = prefs.getInt(p + BACK_COLOR, backColor);
        nameColor = prefs.getInt(p + NAME_COLOR, nameColor);
        nameColor2 = prefs.getInt(p + NAME_COLOR2, nameColor2);
        nameColor3 = prefs.getInt(p + NAME_COLOR3, nameColor3);
        hourColor = prefs.getInt(p + HOUR_COLOR, hourColor);
        minuteColor = prefs.getInt(p + MINUTE_COLOR, minuteColor);
        secondColor = prefs.getInt(p + SECOND_COLOR, secondColor);
        size = prefs.getInt(p + SIZE, size);
        name = prefs.getString(p + NAME, name);
    }

    /**
     * SIZE per cent of the given side.
     */
    public int scaledLength(int side) {
        // Integer arithmetic truncates: side 1079 with size 80 gives 86320 / 100 = 863, and
        // multiplying first keeps the precision that side / 100 * size would lose.
        return side * size / 100;
    }
}
