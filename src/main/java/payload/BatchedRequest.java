/*
 * JsonDataEncoder writes events as the array under "events", one JSON object per map.
 */
package payload;

import java.util.List;
import java.util.Map;

/**
 * A batch of events, each a map of field names to values.
 */
public final class BatchedRequest {
    public final List<Map<String, Object>> events;

    public BatchedRequest(List<Map<String, Object>> events) {
        this.events = events;
    }
}
