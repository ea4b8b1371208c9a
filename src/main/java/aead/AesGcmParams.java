/*
 * Holds the key size, IV size, tag size and output variant of an AES-GCM key as final fields, with
 * no range checks.
 */
package aead;

/** Parameters of an AesGcm key. */
public final class AesGcmParams {
  public final int keySize;
  public final int ivSize;
  public final int tagSize;
  public final OutputVariant variant;

  public AesGcmParams(int keySize, int ivSize, int tagSize, OutputVariant variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.tagSize = tagSize;
    this.variant = variant;
  }
}
