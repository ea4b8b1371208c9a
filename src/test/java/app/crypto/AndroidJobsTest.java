/*
 * Robolectric tests of ComponentFactory's Android-side roles, each chosen by the kind passed to
 * its constructor. One group reads a registration id or an error from a finished task. Another
 * hands a surface to a camera request, and a third checks the classes of ciphers built for several
 * kinds. Tasks are TaskState objects whose flags, exception and result are set directly, with no
 * task runtime behind them.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import androidx.lifecycle.M_2;
import camera.SurfaceRequest;
import com.it_nomads.fluttersecurestorage.ciphers.c_2;
import com.it_nomads.fluttersecurestorage.ciphers.g_2;
import executors.ExecutorHolder;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import shared.Composite;
import tasks.TaskExecutionException;
import tasks.TaskState;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
  /**
   * A task already marked complete, holding the given result, with no exception and not canceled.
   */
  private static TaskState finished(Object result) {
    TaskState task = new TaskState();
    task.complete = true;
    task.result = result;
    return task;
  }

  /**
   * Expects an even number of strings, read in pairs as key then value. For example, ("a", "1",
   * "b", "2") stores a→1 and b→2.
   */
  private static Bundle bundle(String... keysAndValues) {
    Bundle bundle = new Bundle();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
    }
    return bundle;
  }

  /**
   * Every task-reading case below goes through a factory of kind 0.
   */
  private static Object await(TaskState task) throws Throwable {
    return new ComponentFactory(0).awaitRegistrationId(task);
  }

  private static void assertIoMessage(String message, TaskState task) {
    assertEquals(message, assertThrows(IOException.class, () -> await(task)).getMessage());
  }

  @Test
  public void awaitRegistrationIdReadsTheBundle() throws Throwable {
    assertEquals("id", await(finished(bundle("registration_id", "id"))));
    // When both registration_id and unregistered are present, registration_id must win.
    assertEquals("id", await(finished(bundle("registration_id", "id", "unregistered", "app"))));
    // With only unregistered present, its value is returned as the id.
    assertEquals("app", await(finished(bundle("unregistered", "app"))));
    // The error value RST must be reported as INSTANCE_ID_RESET, while other error text, such as
    // FOO, becomes the IOException message unchanged.
    assertIoMessage("INSTANCE_ID_RESET", finished(bundle("error", "RST")));
    assertIoMessage("FOO", finished(bundle("error", "FOO")));
    // A null result and an empty bundle must both be reported as SERVICE_NOT_AVAILABLE.
    assertIoMessage("SERVICE_NOT_AVAILABLE", finished(null));
    assertIoMessage("SERVICE_NOT_AVAILABLE", finished(new Bundle()));
    // Kinds 6 and 7 must return 403 and -1 even though the task passed is null.
    assertEquals(403, new ComponentFactory(6).awaitRegistrationId(null));
    assertEquals(-1, new ComponentFactory(7).awaitRegistrationId(null));
  }

  @Test
  public void awaitRegistrationIdTurnsTaskStatesIntoExceptions() {
    // A fresh TaskState is not complete, so awaiting it must fail with the checkState message.
    TaskState task = new TaskState();
    assertEquals("Task is not yet complete",
        assertThrows(IllegalStateException.class, () -> await(task)).getMessage());
    // The task is complete but canceled, which must surface as CancellationException.
    TaskState canceled = finished(null);
    canceled.canceled = true;
    assertThrows(CancellationException.class, () -> await(canceled));
    TaskState failed = finished(null);
    // A stored IOException must be rethrown as the very same object, not wrapped.
    IOException stored = new IOException("stored");
    failed.exception = stored;
    assertSame(stored, assertThrows(IOException.class, () -> await(failed)));
    // Any other stored exception must come out wrapped in TaskExecutionException, with the
    // original as its cause.
    RuntimeException other = new RuntimeException("other");
    failed.exception = other;
    assertSame(other, assertThrows(TaskExecutionException.class, () -> await(failed)).getCause());
  }

  @Test
  public void attachSurfaceHandsOverASurfaceThatTheCallbackReleases() {
    SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
    // The request must receive a valid surface and the shared executor, which runs each task on
    // the calling thread.
    new ComponentFactory(0).attachSurface(request);
    assertTrue(request.surface.isValid());
    assertSame(ExecutorHolder.get(), request.executor);
    // The executor runs the callback inline, so the surface is already released when the next
    // assertion runs.
    request.executor.execute(() -> request.callback.accept(null));
    assertFalse(request.surface.isValid());
  }

  @Test
  public void ciphersFollowTheKind() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    M_2 keyCipher = new ComponentFactory(14).g(context);
    assertSame(M_2.class, keyCipher.getClass());
    assertSame(context, keyCipher.context);
    M_2 otherKeyCipher = new ComponentFactory(15).g(context);
    assertTrue(otherKeyCipher instanceof c_2);
    assertSame(context, otherKeyCipher.context);
    Composite storageCipher = new ComponentFactory(16).a(context, keyCipher);
    assertSame(Composite.class, storageCipher.getClass());
    assertSame(keyCipher, storageCipher.keyCipher);
    Composite otherStorageCipher = new ComponentFactory(17).a(context, keyCipher);
    assertTrue(otherStorageCipher instanceof g_2);
    assertSame(keyCipher, otherStorageCipher.keyCipher);
  }
}
