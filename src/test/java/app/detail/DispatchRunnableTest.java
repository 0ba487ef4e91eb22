/*
 * Runs DispatchRunnable over InstallationIds and over ConfigLoader. InstallationIds is built here
 * on an InstallationStore file and an executor that only collects runnables in the scheduled list,
 * so each test decides when registration work runs. The tests cover a first run followed by a
 * reload, four concurrent first runs on one file, a store write that fails, and loading a good and
 * a broken config file.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lanvatia.analogclock.AppTestBase;

import config.ConfigLoader;
import installations.InstallationIds;
import persistence.InstallationStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class DispatchRunnableTest extends AppTestBase {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for every test, so this list starts empty in each one.
     */
    final List<Runnable> scheduled = new ArrayList<>();

    InstallationIds ids(File file) {
        // Initialises the default app with test options only when none exists yet and reuses it
        // afterwards, because initialising the default app twice fails.
        FirebaseApp app = FirebaseApp.getApps(context).isEmpty()
                ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                        .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("clock").build())
                : FirebaseApp.getInstance();
        // scheduled::add is the executor: submitted work is queued here, not run.
        return new InstallationIds(app, new InstallationStore(file), scheduled::add);
    }

    @Test
    public void firstRunCreatesStoresAndRegistersAnId() {
        File file = new File(context.getFilesDir(), "installation.json");
        InstallationIds ids = ids(file);
        // A first run on an empty file generates a fid, stores it as UNREGISTERED and queues one
        // registration runnable.
        new DispatchRunnable(ids).run();
        String fid = ids.getCachedEntry().getFid();
        assertNotNull(fid);
        assertEquals(InstallationStore.Status.UNREGISTERED, ids.store.read().getStatus());
        assertEquals(1, scheduled.size());
        // Running the queued work marks the entry REGISTERED both in the file and in the cached
        // entry.
        scheduled.get(0).run();
        assertEquals(InstallationStore.Status.REGISTERED, ids.store.read().getStatus());
        assertEquals(InstallationStore.Status.REGISTERED, ids.getCachedEntry().getStatus());

        // A new InstallationIds on the same file must reuse the stored fid rather than generate
        // another.
        InstallationIds later = ids(file);
        new DispatchRunnable(later).run();
        assertEquals(fid, later.getCachedEntry().getFid());
        assertEquals(fid, ids.store.read().getFid());
    }

    @Test
    public void runsAtOnceCreateOneId() throws Exception {
        File file = new File(context.getFilesDir(), "installation.json");
        // Four instances, each with its own InstallationStore on the same file, race their first
        // run. The test requires all of them to end with the same fid, so the per-store lock alone
        // cannot be what keeps generation to one id.
        InstallationIds[] all = new InstallationIds[4];
        Thread[] threads = new Thread[all.length];
        for (int i = 0; i < all.length; i++) {
            all[i] = ids(file);
            threads[i] = new Thread(new DispatchRunnable(all[i]));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        for (InstallationIds ids : all) {
            assertEquals(all[0].getCachedEntry().getFid(), ids.getCachedEntry().getFid());
        }
    }

    @Test
    public void failedWriteLeavesTheCacheAndSchedulesNothing() {
        // A directory in place of the file makes the read fall back to NOT_GENERATED. The write
        // then fails when FileOutputStream opens the path, and the error surfaces as
        // UncheckedIOException.
        File directory = new File(context.getFilesDir(), "not-a-file");
        assertTrue(directory.mkdirs());
        InstallationIds ids = ids(directory);
        // The failure escapes run, the cached entry stays null and nothing is queued, so no
        // registration starts for an id that was never stored.
        assertThrows(RuntimeException.class, new DispatchRunnable(ids)::run);
        assertNull(ids.getCachedEntry());
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void configRunnableLoadsTheFileAndLogsABrokenOne() throws Exception {
        ConfigLoader loader = new ConfigLoader(context);
        // loader.file is written before run, and run loads its JSON into values.
        Files.write(loader.file.toPath(), "{\"theme\": \"dark\"}".getBytes(StandardCharsets.UTF_8));
        new DispatchRunnable(loader).run();
        assertEquals("dark", loader.values.get("theme"));

        ConfigLoader broken = new ConfigLoader(context);
        // With truncated JSON, run does not throw: it leaves values empty and logs exactly one
        // entry under the ConfigLoader tag.
        Files.write(broken.file.toPath(), "{\"theme\": ".getBytes(StandardCharsets.UTF_8));
        new DispatchRunnable(broken).run();
        assertTrue(broken.values.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("ConfigLoader").size());
    }
}
