package tasks;

/** The task type the task runtime hands in. */
public interface PendingTask {}
