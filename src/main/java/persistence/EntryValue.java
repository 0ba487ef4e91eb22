/*
 * Immutable installation entry holding a fid and a status. Its Builder is mutable: toBuilder()
 * seeds a builder from an existing entry, so a caller can change one field and then call build()
 * to get a new entry.
 */
package persistence;

public final class EntryValue extends InstallationEntry {
    private final String fid;
    private final InstallationStore.Status status;

    EntryValue(String fid, InstallationStore.Status status) {
        this.fid = fid;
        this.status = status;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public InstallationStore.Status getStatus() {
        return status;
    }

    @Override
    public Builder toBuilder() {
        Builder builder = new Builder();
        // Builder has no setter for fid, so it is copied through the public field.
        builder.fid = fid;
        return builder.setStatus(status);
    }

    public static final class Builder {
        public String fid;
        /**
         * Defaults to NOT_GENERATED, so a builder with nothing set builds a not-generated entry
         * with a null fid.
         */
        private InstallationStore.Status status = InstallationStore.Status.NOT_GENERATED;

        public Builder setStatus(InstallationStore.Status status) {
            this.status = status;
            return this;
        }

        public InstallationEntry build() {
            return new EntryValue(fid, status);
        }
    }
}
