/*
 * Drives the app's screens under Robolectric: the splash hand-off, the pager of four clock pages,
 * the settings and preview screens opened from a page, and the wallpaper chooser. The main looper
 * only moves when idleFor advances it, so each step that posts work is followed by an idle. Checks
 * of live redrawing also sleep in real time, because the drawn hands follow the wall clock.
 * openList stores the activity controller and activity in fields that later helpers such as
 * assertNoTickWhilePaused use, so it must run first.
 */
package com.lanvatia.analogclock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.detail.ClockSettingsFragment;
import app.detail.DetailFragment;
import app.detail.PreviewFragment;
import app.detail.WallpaperListFragment;

import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.material.card.MaterialCardView;
import com.lanvatia.analogclock.AppTestBase;
import com.lanvatia.analogclock.R;
import com.lanvatia.analogclock.service.MyWallpaperService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shared.AdsInitializer;

public class ScreensTest extends AppTestBase {

    /**
     * MainActivity.selectedIndex is static and would otherwise carry the last chosen clock into
     * the next test.
     */
    @After
    public void resetSelection() {
        MainActivity.selectedIndex = -1;
    }

    static void idleFor(long millis) {
        // Runs every task posted to the main looper that falls due within the given time, by
        // advancing the looper's clock instead of waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashMovesOnToTheList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time are enough for the splash to start MainActivity and finish
        // itself.
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backKeepsTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After back, the splash starts nothing even when 5 seconds pass, longer than the 3
        // seconds the hand-off takes above.
        splash.onBackPressed();
        idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adSetUpRunsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MobileAdsSettingManager ads = MobileAdsSettingManager.getInstance();
        assertTrue(ads.initializing);
        AdsInitializer initializer = ads.initializer;
        // A second initViews must keep the initializer from the first, so ad setup is not started
        // twice.
        main.initViews();
        assertSame(initializer, ads.initializer);
    }

    ActivityController<MainActivity> controller;
    MainActivity main;

    WallpaperListFragment openList() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The idle lets the fragment transaction run, so the list is in flContainer when it is
        // looked up.
        idleFor(100);
        return (WallpaperListFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    DetailFragment page(WallpaperListFragment list, int position) {
        ViewPager2 pager = list.requireView().findViewById(R.id.vwPager);
        // smoothScroll false moves at once. FragmentStateAdapter tags each page's fragment "f"
        // plus its item id, which here is the position.
        pager.setCurrentItem(position, false);
        idleFor(100);
        return (DetailFragment) list.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void listShowsAPagePerClock() {
        WallpaperListFragment list = openList();
        ViewPager2 pager = list.requireView().findViewById(R.id.vwPager);
        assertEquals(4, pager.getAdapter().getItemCount());
        String[] names = {"Classic", "Simple", "Elegant", "Numbers"};
        String[] colors = {"#CFD8DC", "#C5CAE9", "#A1887F", "#B2DFDB"};
        // Position p shows clock p + 1, so names and colors are indexed by position.
        for (int position = 3; position >= 0; position--) {
            DetailFragment page = page(list, position);
            assertEquals(position, pager.getCurrentItem());
            assertEquals(names[position], ((TextView) page.requireView().findViewById(R.id.tvName)).getText().toString());
            MaterialCardView card = page.requireView().findViewById(R.id.rootLayout);
            assertEquals(Color.parseColor(colors[position]), card.getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void pagePreviewChangesAsTimePasses() throws Exception {
        DetailFragment page = page(openList(), 1);
        // Running the redraw task directly gives a drawing without waiting for its schedule. The
        // bitmap shown must be the fragment's own previewBitmap object.
        page.getRedrawTask().run();
        ImageView image = page.requireView().findViewById(R.id.ivItem);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertSame(page.previewBitmap, shown);
        // A copy is kept because the next redraw draws into the same bitmap.
        Bitmap first = shown.copy(Bitmap.Config.ARGB_8888, false);
        // Over a second of real time passes, so the drawn time differs from the copy.
        Thread.sleep(1100);
        page.getRedrawTask().run();
        assertFalse(first.sameAs(page.previewBitmap));
        assertNoTickWhilePaused(page.previewBitmap);
    }

    /** Marks the bitmap that each tick clears and redraws, and checks no tick comes while paused. */
    void assertNoTickWhilePaused(Bitmap bitmap) throws Exception {
        // Pausing must stop the ticks. A short real sleep and an idle let any tick already under
        // way finish first.
        controller.pause();
        Thread.sleep(100);
        idleFor(100);
        // Any later tick would clear and redraw the bitmap, so a magenta corner shows that none
        // came during 1.2 s of real time and the idle after it.
        bitmap.eraseColor(Color.MAGENTA);
        Thread.sleep(1200);
        idleFor(100);
        assertEquals(Color.MAGENTA, bitmap.getPixel(0, 0));
    }

    @Test
    public void settingsOpensForThePagesClock() {
        WallpaperListFragment list = openList();
        DetailFragment page = page(list, 2);
        // Page 2 holds clock 3, so the settings fragment must open with clockId 3.
        page.requireView().findViewById(R.id.btnSetting).performClick();
        idleFor(100);
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("ClockSettingsFragment");
        assertEquals(3, ((ClockSettingsFragment) settings).clockId);
        assertTrue(settings.isVisible());
        // Back pops the settings entry and shows the list again.
        main.getOnBackPressedDispatcher().onBackPressed();
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ClockSettingsFragment"));
        assertTrue(list.isVisible());
        // Without the back-stack flag the new fragment is shown with no entry to go back to.
        Fragment other = new Fragment();
        page.replaceFragment(R.id.flContainer, page, other, false);
        idleFor(100);
        assertTrue(other.isAdded());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void previewShowsTheClockInItsBackground() throws Exception {
        DetailFragment page = page(openList(), 3);
        // Page 3 holds clock 4. Its preview background 0xFF004D40 is the same colour the wallpaper
        // service draws behind clock 4.
        page.requireView().findViewById(R.id.btnPreview).performClick();
        idleFor(100);
        PreviewFragment preview = (PreviewFragment) main.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        assertEquals(4, preview.settings.clockId);
        assertEquals(0xFF004D40, ((ColorDrawable) preview.requireView().findViewById(R.id.rootLayout).getBackground()).getColor());
        // The wait lets the preview draw its hands bitmap and set it on ivPreview.
        Thread.sleep(200);
        idleFor(100);
        ImageView image = preview.requireView().findViewById(R.id.ivPreview);
        assertSame(preview.getHandsBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertNoTickWhilePaused(preview.getHandsBitmap());
    }

    void assertChooserFor(int clockId) {
        // The click stores the chosen clock's id in selectedIndex and starts a chooser whose extra
        // names MyWallpaperService.
        assertEquals(clockId, MainActivity.selectedIndex);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        ComponentName service = chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());
    }

    @Test
    public void setWallpaperFromAPageOrThePreview() {
        DetailFragment page = page(openList(), 1);
        page.requireView().findViewById(R.id.btnSetWallpaper).performClick();
        assertChooserFor(2);

        // The list is looked up again from the container before paging to clock 3's page.
        page = page((WallpaperListFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer), 2);
        page.requireView().findViewById(R.id.btnPreview).performClick();
        idleFor(100);
        PreviewFragment preview = (PreviewFragment) main.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        preview.requireView().findViewById(R.id.btnSetLiveWallpaper).performClick();
        assertChooserFor(3);
    }

    @Test
    public void noChooserShowsAToast() {
        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device with no wallpaper chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DetailFragment page = page(openList(), 0);
        page.requireView().findViewById(R.id.btnSetWallpaper).performClick();
        // selectedIndex is still set to 1 although the chooser cannot start; the failure is
        // reported with a toast.
        assertEquals(1, MainActivity.selectedIndex);
        assertEquals("Live Wallpaper service is not available", ShadowToast.getTextOfLatestToast());
    }
}
