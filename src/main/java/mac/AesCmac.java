/*
 * Turns a parsed key into an AES-CMAC Mac. The constructor wraps the raw key bytes in a CMAC PRF
 * and wraps that in a PrfMac that cuts each tag to 16 bytes. Both methods forward to that one
 * object, so tags are computed and verified the same way.
 */
package mac;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfMac;
import core.BaseKey;
import java.security.GeneralSecurityException;

/** The AES-CMAC primitive of a key, with 16-byte tags; FIPS mode does not allow it. */
public final class AesCmac implements Mac {
  public static final TinkFipsUtil.AlgorithmFipsCompatibility FIPS_COMPATIBILITY =
      TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;

  private final Mac mac;

  public AesCmac(BaseKey key) throws GeneralSecurityException {
    // The key bytes come out of the tagged value by a cast, so a value that is not a byte array
    // fails here with ClassCastException.
    this.mac = new PrfMac(new PrfAesCmac((byte[]) key.keyBytes.value), 16);
  }

  @Override
  public byte[] computeMac(byte[] data) throws GeneralSecurityException {
    return mac.computeMac(data);
  }

  @Override
  public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
    mac.verifyMac(tag, data);
  }
}
