/*
 * Renders each of the four clock faces into a 600 px square bitmap and checks the drawing against
 * the stored settings. store writes a clock's settings under its key prefix. draw loads them into
 * that clock's settings class and calls its drawer, and pixel samples the result at a clock angle
 * and a distance from the centre. The hands follow the wall clock, so assertClock and drawPair
 * repeat their drawing until the minute is the same before and after it; the time they read then
 * matches the picture.
 */
package clockface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lanvatia.analogclock.AppTestBase;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each clock drawn by its renderer from settings loaded out of SharedPreferences.
 */
public class ClockRenderTest extends AppTestBase {
    static final int SIDE = 600;
    static final float RADIUS = 150; // SIZE 50 of 600
    static final int DIAL = 0xFF2196F3;
    static final int HOUR = 0xFFFF0000;
    static final int MINUTE = 0xFF00C853;
    /**
     * store saves every flag as false, so a plain drawing has only the dial and hands;
     * eachFlagAddsItsBoxOrTime turns the flags on one at a time.
     */
    static final String[] FLAGS = {"SHOW_DATE", "SHOW_MONTH", "SHOW_WEEK", "SHOW_DIGITAL_CLOCK"};

    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);

    /**
     * Clock 1 stores under "CLOCK5_", while every other id uses its own number, e.g. 3 gives
     * "CLOCK3_". draw relies on each settings class loading from the matching keys.
     */
    static String prefix(int clockId) {
        return clockId == 1 ? "CLOCK5_" : "CLOCK" + clockId + "_";
    }

    void store(int clockId) {
        String p = prefix(clockId);
        SharedPreferences.Editor editor = prefs.edit().putInt(p + "SIZE", 50).putInt(p + "DIAL_COLOR", DIAL)
                .putInt(p + "HOUR_COLOR", HOUR).putInt(p + "MINUTE_COLOR", MINUTE);
        for (String flag : FLAGS) {
            editor.putBoolean(p + flag, false);
        }
        // commit writes at once, so the draw that follows loads these values.
        editor.commit();
    }

    Bitmap draw(int clockId) {
        Bitmap bitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        // Clocks 1 and 3 share ClockStyleSettings, built with 1 for clock 1 and 0 for clock 3. Any
        // id other than 1, 2 or 3 falls to the Clock4 branch.
        if (clockId == 1 || clockId == 3) {
            ClockStyleSettings settings = new ClockStyleSettings(clockId == 1 ? 1 : 0);
            settings.load(prefs);
            ClockDrawer.drawClockFace(context, bitmap, settings.scaledLength(SIDE), settings);
        } else if (clockId == 2) {
            Clock2Settings settings = new Clock2Settings();
            settings.load(prefs);
            ClockRenderer.drawClockFace(context, bitmap, settings.scaledLength(SIDE), settings);
        } else {
            Clock4Settings settings = new Clock4Settings();
            settings.load(prefs);
            ClockFaceRenderer.drawDial(context, bitmap, settings.scaledLength(SIDE), settings);
        }
        return bitmap;
    }

    /** Stores the clock's settings and draws before and after the change, within one minute. */
    Bitmap[] drawPair(int clockId, Runnable change) {
        // store runs on every try, so a change made in a try that crossed a minute is undone
        // before the next pair is drawn.
        while (true) {
            store(clockId);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            Bitmap before = draw(clockId);
            change.run();
            Bitmap after = draw(clockId);
            if (minute == Calendar.getInstance().get(Calendar.MINUTE)) {
                return new Bitmap[]{before, after};
            }
        }
    }

    /**
     * Degrees run clockwise from 12 o'clock, and y grows downward, hence the minus on the cosine:
     * 90 degrees at distance 100 reads pixel (400, 300).
     */
    static int pixel(Bitmap bitmap, double degrees, double distance) {
        double angle = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(SIDE / 2.0 + Math.sin(angle) * distance),
                (int) Math.round(SIDE / 2.0 - Math.cos(angle) * distance));
    }

    void assertClock(int clockId, int dialColor) {
        store(clockId);
        Calendar now;
        Bitmap bitmap;
        // Redraws until the minute read before drawing is still the minute after it, so now
        // describes the hands in bitmap.
        do {
            now = Calendar.getInstance();
            bitmap = draw(clockId);
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        // At 0.9 of the radius (135 px) the sample lies inside the dial. At 1.2 (180 px) it lies
        // outside, where the bitmap keeps its initial transparent 0.
        assertEquals(dialColor, pixel(bitmap, 15, 0.9 * RADIUS));
        assertEquals("SIZE bounds the dial", 0, pixel(bitmap, 15, 1.2 * RADIUS));
        int minute = now.get(Calendar.MINUTE);
        // Calendar.HOUR runs 0 to 11. At 3:30 the minute hand is at 180 degrees and the hour hand
        // at (3 + 0.5) * 30 = 105.
        double minuteDegrees = minute * 6.0;
        double hourDegrees = (now.get(Calendar.HOUR) + minute / 60.0) * 30.0;
        assertEquals("minute hand", MINUTE, pixel(bitmap, minuteDegrees, 0.6 * RADIUS));
        // apart is the smaller angle between the hands, 0 to 180. For 105 and 180: -75 % 360 =
        // -75, +540 = 465, % 360 = 105, -180 = -75, so 75. Within 20 degrees one hand could lie
        // over the other's sample point, so the hour check is skipped.
        double apart = Math.abs(((hourDegrees - minuteDegrees) % 360 + 540) % 360 - 180);
        if (apart > 20) {
            assertEquals("hour hand", HOUR, pixel(bitmap, hourDegrees, 0.35 * RADIUS));
        }
    }

    @Test
    public void clock1DrawsStoredDialAndHands() {
        assertClock(1, DIAL);
    }

    @Test
    public void clock2DrawsItsDialAndStoredHands() {
        // Clock 2 is expected to keep a fixed dial colour instead of the stored DIAL, while its
        // hands still take the stored colours.
        assertClock(2, 0xFFECEFF1);
    }

    @Test
    public void clock3DrawsStoredDialAndHands() {
        assertClock(3, DIAL);
    }

    @Test
    public void clock4DrawsStoredDialAndHands() {
        assertClock(4, DIAL);
    }

    @Test
    public void clock4DrawsTickLines() {
        store(4);
        // With mode 0 stored for clock 4, the sample at 12 o'clock, 145.5 px out near the rim,
        // must differ from the dial colour.
        prefs.edit().putInt("CLOCK4_MODE", 0).commit();
        assertNotEquals(DIAL, pixel(draw(4), 0, 0.97 * RADIUS));
    }

    @Test
    public void eachFlagAddsItsBoxOrTime() {
        for (int clockId = 1; clockId <= 4; clockId++) {
            for (String flag : FLAGS) {
                String key = prefix(clockId) + flag;
                Bitmap[] pair = drawPair(clockId, () -> prefs.edit().putBoolean(key, true).commit());
                assertFalse(key, pair[0].sameAs(pair[1]));
            }
        }
    }

    @Test
    public void storedValueChangesTheDrawing() {
        // An empty change must leave the two drawings equal, which shows that the difference in
        // the second pair comes from the stored colour alone.
        Bitmap[] same = drawPair(4, () -> { });
        assertTrue(same[0].sameAs(same[1]));
        Bitmap[] changed = drawPair(4, () -> prefs.edit().putInt("CLOCK4_DIAL_COLOR", 0xFF000000).commit());
        assertFalse(changed[0].sameAs(changed[1]));
    }
}
