/*
 * Reads the stored entry under InstallationIds.lock and registers its fid only while it is still
 * UNREGISTERED. It writes the REGISTERED copy back before releasing the lock, so two tasks cannot
 * both register the same entry. The cache is updated after the lock is released.
 */
package installations;

import persistence.EntryValue;
import persistence.InstallationEntry;
import persistence.InstallationStore;

/**
 * Registers the stored entry with the installations server when it is UNREGISTERED and stores it
 * back as REGISTERED.
 */
public final class RegistrationTask implements Runnable {
    private final InstallationIds ids;
    private final boolean forceRefresh;

    public RegistrationTask(InstallationIds ids, boolean forceRefresh) {
        this.ids = ids;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        InstallationEntry entry;
        synchronized (InstallationIds.lock) {
            entry = ids.store.read();
            // When registration fails the entry stays UNREGISTERED in the store, so a later run
            // tries again.
            if (entry.getStatus() != InstallationStore.Status.UNREGISTERED
                    || !InstallationsServer.register(entry.getFid())) {
                return;
            }
            EntryValue.Builder builder = entry.toBuilder();
            entry = builder.setStatus(InstallationStore.Status.REGISTERED).build();
            ids.store.write(entry);
        }
        // Reached only after a successful write, so the cache never runs ahead of the store.
        ids.updateCache(entry);
    }
}
