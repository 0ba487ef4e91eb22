/*
 * Main screen: on view set-up it initializes the mobile ads stack and shows the wallpaper list,
 * and it can send the user to the system live-wallpaper chooser for the selected clock.
 * applyWallpaper reads a clock id from whichever fragment fills the container and stores it in the
 * static selectedIndex. It then launches the change-wallpaper intent aimed at MyWallpaperService,
 * and shows a toast if no activity handles it.
 */
package com.lanvatia.analogclock.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.activity.HideKeyboardActivity;
import app.model.PreviewData;
import app.detail.PreviewFragment;
import app.detail.WallpaperListFragment;

import com.lanvatia.analogclock.R;
import com.lanvatia.analogclock.service.MyWallpaperService;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;

import listeners.InitializationListener;

import shared.AdsConfig;
import shared.AdsInitializer;
import shared.AdsListener;
import shared.AdsLoader;
import shared.AdsSettings;
import shared.ConfigKey;

import logging.Log2;

import java.util.ArrayList;

public final class MainActivity extends HideKeyboardActivity {
    /**
     * Starts at -1 until applyWallpaper records a clock id. Because it is public and static, the
     * value outlives this activity instance.
     */
    public static int selectedIndex = -1;

    @Override
    public void initViews() {

        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();

        // The lock and the initializing/initialized flags let this set-up body run at most once,
        // even if initViews runs again.
        synchronized (settingManager.lock) {
            if (!settingManager.initializing && !settingManager.initialized) {
                // This flag is set inside the lock before the body runs, so a concurrent caller
                // sees initializing and skips the body.
                settingManager.initializing = true;
                try {
                    if (AdsSettings.instance == null) {
                        // AdsSettings is created with (5, null) only when no instance exists yet.
                        AdsSettings.instance = new AdsSettings(5, null);
                    }
                    AdsSettings.instance.initialize(this, null);
                    // manager is read right after createManager, so the calls below rely on this
                    // order.
                    settingManager.createManager(this);
                    settingManager.manager.setAdsListener(new AdsListener());
                    settingManager.manager.b();
                    settingManager.manager.initialize(null, new InitializationListener<>(null));
                    AdsLoader.load(this);
                    ConfigKey<Boolean> initializationKey = AdsLoader.initializationKey;
                    // The AdsInitializer is installed only when the initialization key is false
                    // and the version string does not end in "0".
                    if (!AdsConfig.instance.values.get(initializationKey).booleanValue() && !settingManager.getVersionString().endsWith("0")) {
                        Log2.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.initializer = new AdsInitializer(settingManager);
                    }
                } catch (RemoteException e) {
                    // Any RemoteException skips the remaining set-up steps and is only logged.
                    Log2.error("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        {
            WallpaperListFragment fragment = new WallpaperListFragment();
            FragmentManager fm = getSupportFragmentManager();
            // The list fragment replaces whatever is in flContainer and is tagged with its simple
            // class name. Commit schedules the change rather than applying it at once.
            fm.beginTransaction().replace(R.id.flContainer, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public final void applyWallpaper() {

        // The fragment now in the container decides where the clock id comes from. Any other
        // fragment type, or none, leaves selectedIndex unchanged and starts nothing.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.flContainer);

        if (fg instanceof WallpaperListFragment) {
            WallpaperListFragment fragment = (WallpaperListFragment) fg;
            // The pager's current page indexes this list. For example, page 2 with
            // previews[2].clockId equal to 7 sets selectedIndex to 7.
            ArrayList<PreviewData> arrayList = fragment.previews;
            // Stores the clock id of the preview on the current page, not the page position
            // itself.
            selectedIndex = arrayList.get(((ViewPager2) (fragment.getView() == null ? null : fragment.getView().findViewById(R.id.vwPager))).getCurrentItem()).clockId;
            Intent intent = null;
            try {
                intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                // The extra names MyWallpaperService, so the system chooser opens on this app's
                // wallpaper.
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                        new ComponentName(fragment.requireContext(), MyWallpaperService.class));
                // Started from the fragment; if no activity handles the action, the user only sees
                // a short toast.
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(fragment.requireContext(), "Live Wallpaper service is not available", Toast.LENGTH_SHORT).show();
            }
        } else if (fg instanceof PreviewFragment) {

            PreviewFragment fragment = (PreviewFragment) fg;
            PreviewData previewData = fragment.settings;
            // With no settings in the preview, nothing is stored or launched.
            if (previewData != null) {
                MainActivity.selectedIndex = previewData.clockId;


                Intent intent2;
                try {
                    intent2 = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent2.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                            new ComponentName(fragment.requireContext(), MyWallpaperService.class));
                    fragment.startActivity(intent2);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(fragment.requireContext(), "Live Wallpaper service is not available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
