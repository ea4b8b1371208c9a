/*
 * Holds the key size, IV size, tag size and output variant of an AES-EAX key as final fields,
 * stored without checks.
 */
package aead;

/** Parameters of an AesEax key. */
public final class AesEaxParams {
  public final int keySize;
  public final int ivSize;
  public final int tagSize;
  public final OutputVariant variant;

  public AesEaxParams(int keySize, int ivSize, int tagSize, OutputVariant variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.tagSize = tagSize;
    this.variant = variant;
  }
}
