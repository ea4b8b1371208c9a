/*
 * Maps ChaCha20-Poly1305 output prefixes onto variants using the shared converter, so an unknown
 * prefix fails the same way as for the AES types.
 */
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Output variants of ChaCha keys. */
public final class ChaChaVariants {
  private ChaChaVariants() {}

  public static OutputVariant fromOutputPrefix(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    return AesCtrHmacConverters.toVariant(outputPrefix);
  }
}
