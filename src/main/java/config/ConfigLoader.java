/*
 * Holds configuration read from config.json in a concurrent map, plus the Guard that runs the
 * load. values is a ConcurrentHashMap so it can be read while LoadTask fills it on another thread,
 * though that map rejects null keys and values.
 */
package config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration values kept in a local file, config.json in the app's files dir, loaded by
 * LoadTask through the guard.
 */
public final class ConfigLoader {
    public final Guard guard = new Guard();
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public final File file;

    public ConfigLoader(Context context) {
        this.file = new File(context.getFilesDir(), "config.json");
    }

    /**
     * Runs a task so that a failure is logged and does not escape.
     */
    public static final class Guard {
        /**
         * Only RuntimeException is caught, which covers the UncheckedIOException and
         * IllegalStateException that LoadTask throws; an Error still propagates.
         */
        public void runGuarded(Runnable task) {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("ConfigLoader", "Loading the configuration failed", e);
            }
        }
    }
}
