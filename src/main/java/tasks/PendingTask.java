/*
 * Holds a task's outcome behind the object's own lock, so a completion made on one thread is
 * visible to readers on any other thread.
 */
package tasks;

/**
 * A task's outcome, completed once by its TaskSource with a result or an exception.
 */
public final class PendingTask {
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * Package-private, so only TaskSource in this package can complete the task. A second call
     * throws, so the result and the exception are written once.
     */
    synchronized void complete(Object result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        // A null result with a null exception still counts as complete, so isComplete, not
        // getResult, tells whether the task has finished.
        this.complete = true;
        this.result = result;
        this.exception = exception;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        // Null both before completion and after a failure.
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
