package tasks;

/** Reads the registration id from a finished task. */
public interface TaskContinuation {
  Object awaitRegistrationId(PendingTask task) throws Throwable;
}
