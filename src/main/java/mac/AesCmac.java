package mac;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

/** The AES-CMAC primitive, which FIPS mode does not allow. */
public final class AesCmac {
  public static final TinkFipsUtil.AlgorithmFipsCompatibility FIPS_COMPATIBILITY =
      TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
}
