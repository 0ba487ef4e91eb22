/*
 * Splash screen that runs ClockTickRunnable on the main thread after a delay. The pending run is
 * cancelled whenever the screen pauses, is destroyed or back is pressed, and it is scheduled again
 * on every resume.
 */
package com.lanvatia.analogclock.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.ClockTickRunnable;

import com.lanvatia.analogclock.R;

public final class SplashActivity extends AppCompatActivity {

    public final Runnable splashRunnable;
    public Handler handler;

    public SplashActivity() {
        // The runnable is built once with this activity, so every removeCallbacks call targets
        // this same object.
        this.splashRunnable = new ClockTickRunnable(this);
    }

    @Override
    public void onBackPressed() {
        // Only the pending run is cancelled here; super.onBackPressed is not called.
        AdManager.handleBackPressed();

        if (handler != null) {
            handler.removeCallbacks(splashRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash);

        {
            handler = new Handler(getMainLooper());
            // The first scheduling waits 3000 ms, until onResume replaces it.
            handler.postDelayed(splashRunnable, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            if (handler != null) {
                handler.removeCallbacks(splashRunnable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        {
            if (handler != null) {
                // Cancelling on pause keeps the runnable from firing in the background; onResume
                // posts it again.
                handler.removeCallbacks(splashRunnable);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            if (handler != null) {
                // Reposted with a shorter 1000 ms delay, in place of a pending one.
                handler.removeCallbacks(splashRunnable);
                handler.postDelayed(splashRunnable, 1000);
            }
        }
    }

}
