/*
 * Base type for a stored installation entry. isNotGenerated is derived from getStatus, and
 * toBuilder returns an EntryValue.Builder for making changed copies.
 */
package persistence;

/**
 * The stored installation: its id (fid) and registration status.
 */
public abstract class InstallationEntry {
    public abstract String getFid();

    public abstract InstallationStore.Status getStatus();

    public boolean isNotGenerated() {
        return getStatus() == InstallationStore.Status.NOT_GENERATED;
    }

    public abstract EntryValue.Builder toBuilder();
}
