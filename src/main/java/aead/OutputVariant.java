package aead;

/** How a key's ciphertexts are prefixed. */
public enum OutputVariant {
  TINK,
  CRUNCHY,
  NO_PREFIX;

  public static final OutputVariant DEFAULT = NO_PREFIX;
}
