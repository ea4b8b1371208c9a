/*
 * Holds an AES-GCM-SIV key's size and output variant, stored unchecked; no IV or tag size is kept.
 */
package aead;

/** Parameters of an AES-GCM-SIV key. */
public final class AesGcmSivParams {
  public final int keySize;
  public final OutputVariant variant;

  public AesGcmSivParams(int keySize, OutputVariant variant) {
    this.keySize = keySize;
    this.variant = variant;
  }
}
