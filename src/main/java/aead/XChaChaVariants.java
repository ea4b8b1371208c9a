/*
 * Maps XChaCha20-Poly1305 output prefixes onto variants through the shared converter, matching
 * ChaCha and the AES key types case for case.
 */
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Output variants of XChaCha keys. */
public final class XChaChaVariants {
  private XChaChaVariants() {}

  public static OutputVariant fromOutputPrefix(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    return AesCtrHmacConverters.toVariant(outputPrefix);
  }
}
