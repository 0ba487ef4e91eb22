/*
 * Keeps a FirebaseApp's installation state: the store holding the entry, an executor for
 * background work, and a cached entry that RegistrationTask updates after each store write.
 * createFid returns a random UUID string and ignores its argument. The static lock serialises each
 * read, check and write of the store across all instances.
 */
package installations;

import com.google.firebase.FirebaseApp;

import java.util.UUID;
import java.util.concurrent.Executor;

import persistence.InstallationEntry;
import persistence.InstallationStore;

/**
 * The installation id of a FirebaseApp: created once, stored, cached for readers and registered
 * in the background.
 */
public final class InstallationIds {
    /**
     * Shared by every instance in the process, so one id is created at a time.
     */
    public static final Object lock = new Object();

    public final FirebaseApp app;
    public final InstallationStore store;
    public final Executor backgroundExecutor;
    /**
     * volatile so a reader on any thread sees the last entry passed to updateCache without taking
     * the lock.
     */
    private volatile InstallationEntry cachedEntry;

    public InstallationIds(FirebaseApp app, InstallationStore store, Executor backgroundExecutor) {
        this.app = app;
        this.store = store;
        this.backgroundExecutor = backgroundExecutor;
    }

    /**
     * A new random id for the entry.
     */
    public String createFid(InstallationEntry entry) {
        return UUID.randomUUID().toString();
    }

    public void updateCache(InstallationEntry entry) {
        cachedEntry = entry;
    }

    /**
     * The current entry, or null before the first run.
     */
    public InstallationEntry getCachedEntry() {
        return cachedEntry;
    }
}
