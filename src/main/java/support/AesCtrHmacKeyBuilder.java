package support;

import aead.AesCtrHmacParams;
import aead.OutputVariant;
import core.BaseKey;
import java.security.GeneralSecurityException;
import wrappers.TaggedValue;

/** Collects an AES-CTR-HMAC key: its two key byte values, id requirement and parameters. */
public final class AesCtrHmacKeyBuilder {
  public TaggedValue aesKeyBytes;
  public TaggedValue hmacKeyBytes;
  public Integer idRequirement;
  public AesCtrHmacParams parameters;

  public BaseKey build() throws GeneralSecurityException {
    return new BaseKey(
        parameters,
        parameters.variant != OutputVariant.NO_PREFIX,
        aesKeyBytes,
        hmacKeyBytes,
        idRequirement);
  }
}
