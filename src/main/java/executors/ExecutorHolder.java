package executors;

import java.util.concurrent.Executor;

/** The one executor that runs surface callbacks, on the thread that hands them in. */
public final class ExecutorHolder {
  private static final Executor INSTANCE = Runnable::run;

  private ExecutorHolder() {}

  public static Executor get() {
    return INSTANCE;
  }
}
