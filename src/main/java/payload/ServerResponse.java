/*
 * Holds the delay parsed by ResponseParser, which is zero when the server sent none.
 */
package payload;

public final class ServerResponse {
    /**
     * How long the server asks the client to wait before its next request.
     */
    public final long delayMillis;

    public ServerResponse(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
