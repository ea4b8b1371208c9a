package aead;

import core.BaseKey;
import java.security.GeneralSecurityException;
import wrappers.TaggedValue;

/** Builds ChaCha20-Poly1305 keys; their parameters are the variant alone. */
public final class ChaChaKeys {
  private ChaChaKeys() {}

  /** Takes only 32-byte keys; XChaChaKeys holds to the same rule through this method. */
  public static BaseKey create(OutputVariant variant, TaggedValue keyBytes, Integer idRequirement)
      throws GeneralSecurityException {
    int keySize = ((byte[]) keyBytes.value).length;
    if (keySize != 32) {
      throw new GeneralSecurityException(
          "Key must be constructed with key of length 32 bytes, not " + keySize);
    }
    return new BaseKey(
        variant, variant != OutputVariant.NO_PREFIX, keyBytes, null, idRequirement);
  }
}
