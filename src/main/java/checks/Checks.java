/*
 * Throws IllegalStateException carrying the given message when the state is false, and otherwise
 * returns.
 */
package checks;

/** Precondition checks. */
public final class Checks {
  private Checks() {}

  public static void checkState(String message, boolean state) {
    if (!state) {
      throw new IllegalStateException(message);
    }
  }
}
