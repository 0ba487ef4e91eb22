/*
 * Drives the clock settings screen under Robolectric. open launches MainActivity, pages to a
 * clock, taps its settings button and fetches the ClockSettingsFragment and its ClockPreferences.
 * The tests check that widgets show stored values or defaults, and that each checkbox, the size
 * slider, every colour swatch and the name dialog writes to the clock's keys, formed as prefix
 * plus name (for example CLOCK3_SIZE). They also check that the fragment rejects a missing or
 * empty clock name.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.prefs.ClockPreferences;

import colorview.ColorPickerView;

import com.lanvatia.analogclock.AppTestBase;
import com.lanvatia.analogclock.R;
import com.lanvatia.analogclock.activities.MainActivity;

import java.time.Duration;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsScreenTest extends AppTestBase {
    /**
     * Clock names in pager order. The name view is expected to show only the first letter, so
     * clock 1 shows C.
     */
    static final String[] NAMES = {"Classic", "Simple", "Elegant", "Numbers"};

    MainActivity main;
    DetailFragment page;
    ClockSettingsFragment settings;
    ClockPreferences prefs;

    static void idle() {
        // Runs main-looper work due within the next 100 ms, so transactions and dialogs settle
        // before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String prefix(int clockId) {
        // Clock 1 uses the CLOCK5_ prefix and every other clock uses its own id, so clock 2 gives
        // CLOCK2_.
        return clockId == 1 ? "CLOCK5_" : "CLOCK" + clockId + "_";
    }

    View view(int id) {
        return settings.requireView().findViewById(id);
    }

    void open(int clockId) {
        // Every call builds a fresh activity, so each open reads preferences as they are currently
        // stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        WallpaperListFragment list = (WallpaperListFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        ((ViewPager2) list.requireView().findViewById(R.id.vwPager)).setCurrentItem(clockId - 1, false);
        idle();
        // ViewPager2's fragment adapter tags each page f plus its item id, which here equals the
        // position.
        page = (DetailFragment) list.getChildFragmentManager().findFragmentByTag("f" + (clockId - 1));
        page.requireView().findViewById(R.id.btnSetting).performClick();
        idle();
        settings = (ClockSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("ClockSettingsFragment");
        prefs = settings.getPrefs();
    }

    @Test
    public void widgetsShowStoredValuesOrDefaults() {
        for (int clockId = 1; clockId <= 4; clockId++) {
            String p = prefix(clockId);
            open(clockId);
            assertTrue(((CheckBox) view(R.id.chbShowDate)).isChecked());
            // These are the defaults before anything is stored: show date on and size 80.
            assertEquals(80, ((SeekBar) view(R.id.sbSize)).getProgress());
            // commit writes synchronously, so reopening the screen reads these values.
            prefs.preferences.edit().putBoolean(p + "SHOW_DATE", false).putInt(p + "SIZE", 42)
                    .putString(p + "NAME", "Mine").putInt(p + "HOUR_COLOR", 0xFF123456).commit();
            open(clockId);
            assertNotNull(settings.adLoader);
            assertEquals(NAMES[clockId - 1].substring(0, 1), ((TextView) view(R.id.tvClockName)).getText().toString());
            assertFalse(((CheckBox) view(R.id.chbShowDate)).isChecked());
            // Show seconds was never stored and keeps its default, checked.
            assertTrue(((CheckBox) view(R.id.chbShowSeconds)).isChecked());
            assertEquals(42, ((SeekBar) view(R.id.sbSize)).getProgress());
            assertEquals("Mine", ((TextView) view(R.id.tvName)).getText().toString());
            // The hour swatch shows the stored colour as its background tint.
            assertEquals(0xFF123456, ViewCompat.getBackgroundTintList(view(R.id.tvHourColor)).getDefaultColor());
        }
    }

    @Test
    public void checkboxesAndSizeStoreAtOnceAndRedrawThePreview() {
        int[] boxes = {R.id.chbShowDate, R.id.chbShowMonth, R.id.chbShowWeekDay, R.id.chbShowDigital, R.id.chbShowSeconds};
        String[] keys = {"SHOW_DATE", "SHOW_MONTH", "SHOW_WEEK", "SHOW_DIGITAL_CLOCK", "SECOND_ARROW"};
        for (int clockId = 1; clockId <= 4; clockId++) {
            open(clockId);
            for (int i = 0; i < boxes.length; i++) {
                // Reset before each box so that each assertion proves this box alone requested the
                // redraw.
                page.needsRedraw = false;
                ((CheckBox) view(boxes[i])).setChecked(false);
                // With true as the fallback, a missing key would fail this assertion, so false
                // must have been written immediately.
                assertFalse(prefs.preferences.getBoolean(prefix(clockId) + keys[i], true));
                assertTrue(page.needsRedraw);
            }
            ((SeekBar) view(R.id.sbSize)).setProgress(33);
            assertEquals(33, prefs.preferences.getInt(prefix(clockId) + "SIZE", 0));
        }
    }

    AlertDialog openPicker(int swatch) {
        // The click posts the dialog; idle lets it appear before it is fetched as the latest
        // dialog.
        view(swatch).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search of the view tree that returns the first ColorPickerView found, or null.
     */
    static ColorPickerView find(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void swatchPicksAColourOnOkOnly() {
        int[] swatches = {R.id.tvDialBackground, R.id.tvBackGroundColor, R.id.tvTextColor, R.id.tvHourColor, R.id.tvMinColor, R.id.tvSecondColor};
        String[] keys = {"DIAL_COLOR", "BACK_COLOR", "NAME_COLOR", "HOUR_COLOR", "MINUTE_COLOR", "SECOND_COLOR"};
        for (int clockId = 1; clockId <= 4; clockId++) {
            open(clockId);
            for (int i = 0; i < swatches.length; i++) {
                String key = prefix(clockId) + keys[i];
                AlertDialog cancelled = openPicker(swatches[i]);
                cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                idle();
                // Cancel writes nothing, so the key stays absent.
                assertFalse(prefs.preferences.contains(key));

                AlertDialog dialog = openPicker(swatches[i]);
                ColorPickerView picker = find(dialog.getWindow().getDecorView());
                long now = SystemClock.uptimeMillis();
                // A single down event at the horizontal middle, 1 px from the top, selects a
                // colour without needing a full gesture.
                picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 1, 0));
                int picked = picker.getSelectedColor();
                assertTrue(picked != -1);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                // OK stores the selected colour and tints the swatch with it.
                assertEquals(picked, prefs.preferences.getInt(key, 0));
                assertEquals(picked, ViewCompat.getBackgroundTintList(view(swatches[i])).getDefaultColor());
            }
        }
    }

    @Test
    public void nameDialogSavesTheTrimmedName() {
        for (int clockId = 1; clockId <= 4; clockId++) {
            String key = prefix(clockId) + "NAME";
            open(clockId);
            prefs.putString(key, "Old");
            view(R.id.tvName).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView edit = dialog.findViewById(R.id.edName);
            assertEquals("Old", edit.getText().toString());
            // The surrounding spaces must be trimmed before the name is saved.
            edit.setText("  New name ");
            dialog.findViewById(R.id.btnSave).performClick();
            // Save updates both the preference and the name view, and dismisses the dialog without
            // any looper idle.
            assertEquals("New name", prefs.getString(key));
            assertEquals("New name", ((TextView) view(R.id.tvName)).getText().toString());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void missingOrEmptyClockNameFails() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both an absent and an empty CLOCK_NAME must make attaching the fragment throw
        // NoSuchElementException.
        for (String name : new String[]{null, ""}) {
            ClockSettingsFragment fragment = new ClockSettingsFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("CLOCK_ID", 1);
            if (name != null) {
                arguments.putString("CLOCK_NAME", name);
            }
            fragment.setArguments(arguments);
            // commitNow runs the transaction synchronously, so the exception surfaces from this
            // call.
            assertThrows(NoSuchElementException.class,
                    () -> main.getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commitNow());
        }
    }
}
