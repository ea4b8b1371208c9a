package tasks;

/** A task's outcome, which the task runtime fills in under the lock. */
public final class TaskState implements PendingTask {
  public final Object lock = new Object();
  public boolean complete;
  public boolean canceled;
  public Exception exception;
  public Object result;
}
