package tasks;

/** A task failed with an exception other than an IOException. */
public final class TaskExecutionException extends RuntimeException {
  public TaskExecutionException(Exception cause) {
    super(cause);
  }
}
