package keys;

import core.BaseKey;
import java.security.GeneralSecurityException;
import siv.AesSivParams;
import siv.AesSivVariant;
import wrappers.TaggedValue;

/** Collects an AES-SIV key; the boolean given with the kind is not kept. */
public final class KeyBuilder {
  public final int kind;
  public TaggedValue keyBytes;
  public Integer idRequirement;
  public AesSivParams parameters;

  public KeyBuilder(int kind, boolean unused) {
    this.kind = kind;
  }

  public BaseKey buildAesSivKey() throws GeneralSecurityException {
    return new BaseKey(
        parameters, parameters.variant != AesSivVariant.NO_PREFIX, keyBytes, null, idRequirement);
  }
}
