/*
 * Continuation that is handed a PendingTask and returns any value, or null.
 */
package tasks;

public interface TaskCallback {
    Object then(PendingTask task);
}
