/*
 * Producer side of one PendingTask. The first setResult or setException completes it; any later
 * call of either kind throws IllegalStateException from PendingTask.complete.
 */
package tasks;

public final class TaskSource {
    private final PendingTask task = new PendingTask();

    public PendingTask getTask() {
        return task;
    }

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
