/*
 * Wraps the private "clock_settings" SharedPreferences. Each put opens its own editor and calls
 * apply, which changes the in-memory values at once and saves to disk asynchronously.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of clock settings; every put is written at once.
 */
public final class ClockPreferences {
    public final SharedPreferences preferences;

    public ClockPreferences(Context context) {
        this.preferences = context.getSharedPreferences("clock_settings", Context.MODE_PRIVATE);
    }

    /**
     * Several settings changed together each cost their own editor and disk write.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored string, or "" when none was stored.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
