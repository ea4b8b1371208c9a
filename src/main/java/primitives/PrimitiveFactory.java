package primitives;

import core.BaseKey;
import java.security.GeneralSecurityException;

/** Creates the primitive of a key. */
public interface PrimitiveFactory {
  Object newCmacPrimitive(BaseKey key) throws GeneralSecurityException;
}
