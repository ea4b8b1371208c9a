/*
 * Gathers AES-CTR-HMAC parameters one field at a time. The build method unboxes the three Integer
 * sizes into ints, so it throws NullPointerException if any size is still unset.
 */
package params;

import aead.AesCtrHmacParams;
import aead.OutputVariant;
import com.google.crypto.tink.proto.HashType;

/** Collects the parameters of an AES-CTR-HMAC key. */
public final class AesCtrHmacParamsBuilder {
  public Integer aesKeySize;
  public Integer hmacKeySize;
  public Integer tagSize;
  public HashType hashType;
  public OutputVariant variant;

  public AesCtrHmacParams build() {
    return new AesCtrHmacParams(aesKeySize, hmacKeySize, tagSize, hashType, variant);
  }
}
