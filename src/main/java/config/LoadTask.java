/*
 * Fills the ConfigLoader's map from its file and turns every failure into an unchecked exception,
 * so Guard.runGuarded can catch and log it. Keys are added one at a time, so a failure part way
 * leaves the earlier entries in the map.
 */
package config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the loader's file, a JSON object of names to values, into the loader. A missing file
 * loads nothing.
 */
public final class LoadTask implements Runnable {
    private final ConfigLoader loader;

    public LoadTask(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // A missing file is not an error: the map keeps what it already holds.
        if (!loader.file.exists()) {
            return;
        }
        try {
            // The whole file is read into memory and decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(loader.file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                // put overwrites a key that is already present but removes nothing, so a reload
                // keeps entries no longer in the file.
                loader.values.put(name, json.getString(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Malformed " + loader.file, e);
        }
    }
}
