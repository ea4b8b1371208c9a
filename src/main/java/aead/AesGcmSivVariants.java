/*
 * Turns an output prefix into an AES-GCM-SIV variant by delegating to the shared converter: TINK
 * stays TINK, CRUNCHY and LEGACY become CRUNCHY, RAW becomes NO_PREFIX.
 */
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Output variants of AesGcmSiv keys. */
public final class AesGcmSivVariants {
  private AesGcmSivVariants() {}

  public static OutputVariant fromOutputPrefix(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    return AesCtrHmacConverters.toVariant(outputPrefix);
  }
}
