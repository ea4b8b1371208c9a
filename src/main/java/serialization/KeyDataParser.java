package serialization;

import core.BaseKey;
import java.security.GeneralSecurityException;

/** Turns a serialized key record into a key object. */
public interface KeyDataParser {
  BaseKey parseKey(SerializedKeyData keyData) throws GeneralSecurityException;
}
