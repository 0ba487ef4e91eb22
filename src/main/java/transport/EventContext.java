/*
 * Immutable value whose two fields together form the key that EventStore.findContextId looks up in
 * transport_contexts.
 */
package transport;

/**
 * Where events go: the backend's name and the priority of sending.
 */
public final class EventContext {
    public final String backendName;
    public final int priority;

    public EventContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
