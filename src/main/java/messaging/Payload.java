/*
 * Wraps a message's content as one final string.
 */
package messaging;

/**
 * A message's content, handed on as a task's result.
 */
public final class Payload {
    public final String data;

    public Payload(String data) {
        this.data = data;
    }
}
