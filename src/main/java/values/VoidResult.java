package values;

/** The result of a mapping that yields nothing. */
public enum VoidResult {
  INSTANCE
}
