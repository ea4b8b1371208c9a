package aead;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;

/** Maps the enums of serialized keys onto the values the parameters keep. */
public final class AesCtrHmacConverters {
  private AesCtrHmacConverters() {}

  /** The one mapping from output prefix to variant that every AEAD parser uses. */
  public static OutputVariant toVariant(OutputPrefixType outputPrefix)
      throws GeneralSecurityException {
    switch (outputPrefix) {
      case TINK:
        return OutputVariant.TINK;
      case CRUNCHY:
      case LEGACY:
        return OutputVariant.CRUNCHY;
      case RAW:
        return OutputVariant.NO_PREFIX;
      default:
        throw new GeneralSecurityException(
            "Unable to parse OutputPrefixType: " + outputPrefix.getNumber());
    }
  }

  public static HashType toHashType(HashType hash) throws GeneralSecurityException {
    switch (hash) {
      case SHA1:
      case SHA224:
      case SHA256:
      case SHA384:
      case SHA512:
        return hash;
      default:
        throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
    }
  }
}
