package installations;

/**
 * STAND-IN for the installations server, which cannot be reached here: it accepts every
 * well-formed installation id. No network.
 */
public final class InstallationsServer {
    private InstallationsServer() {
    }

    public static boolean register(String fid) {
        return fid != null && !fid.isEmpty();
    }
}
