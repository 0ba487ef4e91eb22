/*
 * Reads the whole reader into a string, then parses it into a ServerResponse.
 */
package payload;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON answer, {"nextRequestWaitMillis": n}.
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    public static Object parse(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        // Reads 1024-char chunks until read returns -1 at end of stream, appending only the n
        // chars read each time.
        for (int n; (n = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, n);
        }
        try {
            // A missing nextRequestWaitMillis gives 0, so {} yields a delay of 0, while a
            // malformed body becomes an IOException.
            return new ServerResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Malformed server response", e);
        }
    }
}
