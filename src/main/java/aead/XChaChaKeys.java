package aead;

import core.BaseKey;
import java.security.GeneralSecurityException;
import wrappers.TaggedValue;

/** Builds XChaCha20-Poly1305 keys, by the same rules as ChaCha20-Poly1305 keys. */
public final class XChaChaKeys {
  private XChaChaKeys() {}

  public static BaseKey create(OutputVariant variant, TaggedValue keyBytes, Integer idRequirement)
      throws GeneralSecurityException {
    return ChaChaKeys.create(variant, keyBytes, idRequirement);
  }
}
