/*
 * Holds the EventListener that events are passed to, fixed at construction.
 */
package eventlog;

import analytics.EventListener;

/**
 * Hands events on to its delegate.
 */
public final class EventRelay {
    public final EventListener delegate;

    public EventRelay(EventListener delegate) {
        this.delegate = delegate;
    }
}
