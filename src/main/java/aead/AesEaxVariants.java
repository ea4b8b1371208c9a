/*
 * Maps an output prefix onto an AES-EAX variant through the shared converter, so EAX accepts and
 * rejects exactly the prefixes that converter does.
 */
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Output variants of AesEax keys. */
public final class AesEaxVariants {
  private AesEaxVariants() {}

  public static OutputVariant fromOutputPrefix(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    return AesCtrHmacConverters.toVariant(outputPrefix);
  }
}
