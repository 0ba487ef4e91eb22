/*
 * Reads and writes one InstallationEntry as a UTF-8 JSON object in a single file. Both methods are
 * synchronized on the store instance, so a read and a write made through the same instance never
 * interleave.
 */
package persistence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the installation entry in a JSON file, {"fid": ..., "status": ...}.
 */
public final class InstallationStore {
    public enum Status {
        NOT_GENERATED,
        UNREGISTERED,
        REGISTERED
    }

    private final File file;

    public InstallationStore(File file) {
        this.file = file;
    }

    /**
     * The stored entry; a not generated one when nothing readable was stored.
     */
    public synchronized InstallationEntry read() {
        EntryValue.Builder builder = new EntryValue.Builder();
        try {
            // A missing or unreadable file raises IOException, malformed JSON raises
            // JSONException, and an unknown status name from valueOf raises
            // IllegalArgumentException; all three fall through to a not-generated entry.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // optString with a null default leaves fid null when the key is absent. org.json drops
            // a key when put is given null, so an entry written with a null fid reads back with
            // fid null.
            builder.fid = json.optString("fid", null);
            // getString throws when status is missing, so an entry with a fid but no status reads
            // as not generated.
            builder.setStatus(Status.valueOf(json.getString("status")));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // Clears any fid read before the status failed, so a failed read never returns a stale
            // fid.
            builder.fid = null;
            builder.setStatus(Status.NOT_GENERATED);
        }
        return builder.build();
    }

    public synchronized void write(InstallationEntry entry) {
        // FileOutputStream truncates the file before the new JSON is written. If the path is a
        // directory, opening it throws IOException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONObject json = new JSONObject().put("fid", entry.getFid()).put("status", entry.getStatus().name());
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Rethrown unchecked, so callers of write see no checked exceptions.
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
