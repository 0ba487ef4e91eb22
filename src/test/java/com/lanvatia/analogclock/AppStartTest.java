/*
 * Starts the splash screen and checks that the Koin root scope hands one ClockPreferences object
 * to the wallpaper service and to both detail fragments. The application's onCreate starts Koin
 * when Robolectric creates the app, so calling it again in the same process must fail.
 */
package com.lanvatia.analogclock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;



import app.detail.ClockSettingsFragment;
import app.detail.DetailFragment;
import app.prefs.ClockPreferences;

import com.lanvatia.analogclock.activities.SplashActivity;
import com.lanvatia.analogclock.service.MyWallpaperService;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.koin.core.error.KoinAppAlreadyStartedException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void startSharesOneClockPreferencesEverywhere() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ClockPreferences prefs = GlobalContext.get().getKoin().getRootScope().get(ClockPreferences.class);

        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        // assertSame compares identity, so a second instance made by any of these would fail here
        // even with equal contents.
        assertSame(prefs, service.settingsLazy.getValue());
        assertSame(prefs, new ClockSettingsFragment().getPrefs());
        assertSame(prefs, new DetailFragment().getSettings());
        assertNotNull(prefs.preferences);
    }

    @Test
    public void secondStartThrows() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertThrows(KoinAppAlreadyStartedException.class, app::onCreate);
    }
}
