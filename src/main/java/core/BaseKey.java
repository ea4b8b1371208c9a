package core;

import java.security.GeneralSecurityException;
import wrappers.TaggedValue;

/** A parsed key: its parameters, its wrapped key bytes and its id requirement. */
public final class BaseKey {
  public final Object parameters;
  public final TaggedValue keyBytes;
  /** The HMAC key of an AES-CTR-HMAC key; null for every other type. */
  public final TaggedValue hmacKeyBytes;
  public final Integer idRequirement;

  /**
   * A key whose variant writes a prefix needs an id requirement for it; a key without a prefix
   * must have none.
   */
  public BaseKey(
      Object parameters,
      boolean hasPrefix,
      TaggedValue keyBytes,
      TaggedValue hmacKeyBytes,
      Integer idRequirement)
      throws GeneralSecurityException {
    if (hasPrefix && idRequirement == null) {
      throw new GeneralSecurityException(
          "Cannot create key without ID requirement with parameters with ID requirement");
    }
    if (!hasPrefix && idRequirement != null) {
      throw new GeneralSecurityException(
          "Cannot create key with ID requirement with parameters without ID requirement");
    }
    this.parameters = parameters;
    this.keyBytes = keyBytes;
    this.hmacKeyBytes = hmacKeyBytes;
    this.idRequirement = idRequirement;
  }
}
