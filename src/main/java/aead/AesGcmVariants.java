/*
 * Gives AES-GCM keys the shared prefix mapping; any prefix the converter has no case for throws
 * GeneralSecurityException carrying the prefix's number.
 */
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Output variants of AesGcm keys. */
public final class AesGcmVariants {
  private AesGcmVariants() {}

  public static OutputVariant fromOutputPrefix(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    return AesCtrHmacConverters.toVariant(outputPrefix);
  }
}
