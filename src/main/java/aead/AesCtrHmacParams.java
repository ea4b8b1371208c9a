/*
 * Holds the five values of an AES-CTR-HMAC AEAD key as final public fields. The constructor stores
 * them without any check, so range and hash checks belong to whoever builds the object.
 */
package aead;

import com.google.crypto.tink.proto.HashType;

/** Parameters of an AES-CTR-HMAC AEAD key. */
public final class AesCtrHmacParams {
  public final int aesKeySize;
  public final int hmacKeySize;
  public final int tagSize;
  public final HashType hashType;
  public final OutputVariant variant;

  public AesCtrHmacParams(
      int aesKeySize, int hmacKeySize, int tagSize, HashType hashType, OutputVariant variant) {
    this.aesKeySize = aesKeySize;
    this.hmacKeySize = hmacKeySize;
    this.tagSize = tagSize;
    this.hashType = hashType;
    this.variant = variant;
  }
}
