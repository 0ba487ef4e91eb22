/*
 * Runs the live-wallpaper engine against BitmapSurface, a surface holder that draws into a 400 by
 * 700 bitmap and counts posted frames. engine() creates an engine from the service and puts the
 * holder into its mSurfaceHolder field before onCreate, so drawFrame paints the bitmap.
 * MainActivity.selectedIndex picks the clock that is drawn. The checks cover the choice of clock,
 * skipped redraws in an unchanged minute, and ticking only while visible with a surface. They also
 * cover redrawing on a preference change and giving the canvas back when drawing fails.
 */
package com.lanvatia.analogclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import app.prefs.ClockPreferences;

import com.android.internal.view.BaseSurfaceHolder;
import com.lanvatia.analogclock.AppTestBase;
import com.lanvatia.analogclock.activities.MainActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class WallpaperServiceTest extends AppTestBase {

    /** Stands in for the system's surface: a bitmap, counting the frames posted. */
    static class BitmapSurface extends BaseSurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);
        /**
         * The last canvas handed out. unlockCanvasAndPost compares by identity, so subclasses that
         * override lockCanvas must store theirs here too.
         */
        Canvas locked;
        /**
         * Counts only the frames whose canvas was accepted.
         */
        int posted;

        @Override
        public Canvas lockCanvas() {
            return locked = new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // As the system's surface does, takes back only the canvas that it handed out.
            if (canvas != locked) {
                throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
            }
            posted++;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    MyWallpaperService service;
    ClockPreferences prefs;

    @Before
    public void createService() {
        service = Robolectric.setupService(MyWallpaperService.class);
        // This is the service's lazily created settings object, so puts made through prefs reach
        // the engine.
        prefs = (ClockPreferences) service.settingsLazy.getValue();
    }

    @After
    public void resetSelection() {
        MainActivity.selectedIndex = -1;
    }

    MyWallpaperService.ClockEngine engine(BitmapSurface surface) {
        MyWallpaperService.ClockEngine engine = (MyWallpaperService.ClockEngine) service.onCreateEngine();
        // Set by reflection before onCreate, so the engine locks and posts to this surface and not
        // a system one.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", surface);
        engine.onCreate(surface);
        return engine;
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void drawsTheSelectedClock() {
        int[] backColors = {0xFF263238, 0xFF1A237E, 0xFF3E2723, 0xFF004D40};
        int[] dialColors = {0xFFFFFFFF, 0xFFECEFF1, 0xFFFFE0B2, 0xFFE0F2F1};
        for (int index = 1; index <= 4; index++) {
            MainActivity.selectedIndex = index;
            BitmapSurface surface = new BitmapSurface();
            engine(surface).drawFrame();
            assertEquals(1, surface.posted);
            // (2, 2) lies in the corner, outside any dial, so it shows the background. Clock index
            // i uses entry i - 1.
            assertEquals("background of " + index, backColors[index - 1], surface.bitmap.getPixel(2, 2));
            // The dial is centred, SIZE 80 of the 400 px side: radius 160.
            double angle = Math.toRadians(15);
            // The centre is (200, 350), half of 400 by 700. A point 140 px out at 15 degrees lies
            // inside the 160 px radius: (236, 214) after truncation.
            assertEquals("dial of " + index, dialColors[index - 1],
                    surface.bitmap.getPixel((int) (200 + Math.sin(angle) * 140), (int) (350 - Math.cos(angle) * 140)));
        }
    }

    @Test
    public void secondHandOnlyWhenOn() {
        MainActivity.selectedIndex = 2;
        Bitmap[] frames = new Bitmap[2];
        int minute;
        // The first frame has the second hand on and the second has it off. Both are redrawn if
        // the minute changed between them, so only the setting separates them.
        do {
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            for (int i = 0; i < 2; i++) {
                prefs.putBoolean("CLOCK2_SECOND_ARROW", i == 0);
                BitmapSurface surface = new BitmapSurface();
                engine(surface).drawFrame();
                frames[i] = surface.bitmap;
            }
        } while (minute != Calendar.getInstance().get(Calendar.MINUTE));
        assertFalse(frames[0].sameAs(frames[1]));
        // Without a second hand a frame in the same minute is not drawn again.
        BitmapSurface surface = new BitmapSurface();
        MyWallpaperService.ClockEngine engine = engine(surface);
        engine.drawFrame();
        // Marking the current minute as drawn makes the next drawFrame skip, because the last pass
        // left CLOCK2_SECOND_ARROW false; so only one frame is posted.
        engine.lastMinute = Calendar.getInstance().get(Calendar.MINUTE);
        engine.drawFrame();
        assertEquals(1, surface.posted);
    }

    @Test
    public void ticksWhileVisibleAndStops() {
        MainActivity.selectedIndex = 1;
        BitmapSurface surface = new BitmapSurface();
        MyWallpaperService.ClockEngine engine = engine(surface);
        // Becoming visible starts ticking; three seconds of looper time post four frames.
        engine.onVisibilityChanged(true);
        idleFor(3);
        int ticks = surface.posted;
        assertEquals(4, ticks);
        // While hidden, the engine posts nothing more.
        engine.onVisibilityChanged(false);
        idleFor(3);
        assertEquals(ticks, surface.posted);

        engine.onVisibilityChanged(true);
        idleFor(1);
        // A destroyed surface stops the ticks even while the engine is visible.
        engine.onSurfaceDestroyed(surface);
        ticks = surface.posted;
        idleFor(3);
        assertEquals(ticks, surface.posted);
        // A new surface, shown again, ticks again.
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        idleFor(1);
        ticks = surface.posted;
        idleFor(3);
        // Once the surface is created again and shown, each second of looper time posts one frame:
        // 3 in 3 seconds.
        assertEquals(ticks + 3, surface.posted);

        BitmapSurface other = new BitmapSurface();
        MyWallpaperService.ClockEngine second = engine(other);
        second.onVisibilityChanged(true);
        idleFor(1);
        // Destroying the engine stops its ticks as well.
        second.onDestroy();
        ticks = other.posted;
        idleFor(3);
        assertEquals(ticks, other.posted);
    }

    @Test
    public void preferenceChangeRedrawsTheFace() {
        MainActivity.selectedIndex = 4;
        BitmapSurface surface = new BitmapSurface();
        MyWallpaperService.ClockEngine engine = engine(surface);
        engine.drawFrame();
        // (200, 200) is 150 px straight above the centre, at 12 o'clock on the dial.
        int before = surface.bitmap.getPixel(200, 350 - 150);
        prefs.putInt("CLOCK4_DIAL_COLOR", 0xFF000080);
        // The preference change resets lastMinute to -1, so the next drawFrame is not skipped as
        // an already drawn minute.
        assertEquals(-1, engine.lastMinute);
        engine.drawFrame();
        assertNotEquals(before, surface.bitmap.getPixel(200, 350 - 150));
    }

    @Test
    public void failedDrawingGivesTheCanvasBack() {
        MainActivity.selectedIndex = 3;
        BitmapSurface surface = new BitmapSurface() {
            @Override
            public Canvas lockCanvas() {
                // A surface released while the frame is drawn.
                return locked = new Canvas(bitmap) {
                    @Override
                    public void drawColor(int color) {
                        throw new IllegalStateException("surface released");
                    }
                };
            }
        };
        engine(surface).drawFrame();
        assertEquals(1, surface.posted);
    }

    @Test
    public void indexOutsideTheClocksLeavesTheSurface() {
        // Only clocks 1 to 4 exist. With 5 nothing is posted, and the bitmap keeps its transparent
        // 0 at the centre.
        MainActivity.selectedIndex = 5;
        BitmapSurface surface = new BitmapSurface();
        engine(surface).drawFrame();
        assertEquals(0, surface.posted);
        assertEquals(0, surface.bitmap.getPixel(200, 350));
    }
}
