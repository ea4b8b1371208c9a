package siv;

/** How an AES-SIV key's ciphertexts are prefixed. */
public enum AesSivVariant {
  TINK,
  CRUNCHY,
  NO_PREFIX
}
