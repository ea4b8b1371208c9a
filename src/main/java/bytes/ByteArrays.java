package bytes;

/** Copies of byte arrays. */
public final class ByteArrays {
  private ByteArrays() {}

  /** A copy, so later changes to the source don't reach it. */
  public static byte[] from(byte[] source) {
    return source.clone();
  }
}
