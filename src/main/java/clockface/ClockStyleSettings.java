/*
 * Holds the settings shared by clocks 1 and 3, which one is chosen by style at construction. The
 * constructor sets the background, dial colour and display name that differ between the two. load
 * then reads every field under that clock's prefix, keeping the current value for any key not
 * stored. Most fields are private with getters, while size, nameColor2 and nameColor3 are public
 * and can be changed directly. scaledLength gives the pixel length that ClockTickRunnable passes
 * to ClockDrawer.
 */
package clockface;

import android.content.SharedPreferences;

import static clockface.SettingsKeys.*;

/**
 * Settings of the two clocks drawn by ClockDrawer: style 1 is clock 1 (CLOCK5_ keys), style 0 is
 * clock 3 (CLOCK3_ keys).
 */
public final class ClockStyleSettings {
    /**
     * 1 selects clock 1; the constructor and load treat any other value, such as 0 or 7, as clock
     * 3.
     */
    public final int style;
    public int size = 80;
    public int nameColor2 = 0xFF455A64;
    public int nameColor3 = 0xFF212121;
    private boolean secondArrow = true;
    private boolean showDate = true;
    private boolean showMonth = true;
    private boolean showWeek = true;
    private boolean showDigitalClock = true;
    private int backColor;
    private int dialColor;
    private int nameColor = 0xFF212121;
    private int hourColor = 0xFF000000;
    private int minuteColor = 0xFF37474F;
    private int secondColor = 0xFFE53935;
    private String displayName;

    public ClockStyleSettings(int style) {
        this.style = style;
        // These defaults hold until load finds a stored value for the key.
        this.backColor = style == 1 ? 0xFF263238 : 0xFF3E2723;
        this.dialColor = style == 1 ? 0xFFFFFFFF : 0xFFFFE0B2;
        this.displayName = style == 1 ? "Classic" : "Elegant";
    }

    public void load(SharedPreferences prefs) {
        // Going through clock ids keeps the prefix choice in SettingsKeys.prefix, and since only 1
        // or 3 is passed, the null prefix is never returned here.
        String p = SettingsKeys.prefix(style == 1 ? 1 : 3);
        secondArrow = prefs.getBoolean(p + SECOND_ARROW, secondArrow);
        showDate = prefs.getBoolean(p + SHOW_DATE, showDate);
        showMonth = prefs.getBoolean(p + SHOW_MONTH, showMonth);
        showWeek = prefs.getBoolean(p + SHOW_WEEK, showWeek);
        showDigitalClock = prefs.getBoolean(p + SHOW_DIGITAL_CLOCK, showDigitalClock);
        size = prefs.getInt(p + SIZE, size);
        backColor = prefs.getInt(p + BACK_COLOR, backColor);
        dialColor = prefs.getInt(p + DIAL_COLOR, dialColor);
        nameColor = prefs.getInt(p + NAME_COLOR, nameColor);
        nameColor2 = prefs.getInt(p + NAME_COLOR2, nameColor2);
        nameColor3 = prefs.getInt(p + NAME_COLOR3, nameColor3);
        hourColor = prefs.getInt(p + HOUR_COLOR, hourColor);
        minuteColor = prefs.getInt(p + MINUTE_COLOR, minuteColor);
        secondColor = prefs.getInt(p + SECOND_COLOR, secondColor);
        // The default is the constructor's display name, so an unstored name stays "Classic" or
        // "Elegant".
        displayName = prefs.getString(p + NAME, displayName);
    }

    /**
     * SIZE per cent of the given side.
     */
    public int scaledLength(int side) {
        // Example: side 600 with size 75 gives 450, and size 0 gives 0.
        return side * size / 100;
    }

    public boolean isSecondArrow() {
        return secondArrow;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowMonth() {
        return showMonth;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public boolean isShowDigitalClock() {
        return showDigitalClock;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getDialColor() {
        return dialColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getHourColor() {
        return hourColor;
    }

    public int getMinuteColor() {
        return minuteColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public String getDisplayName() {
        return displayName;
    }
}
