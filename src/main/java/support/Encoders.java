package support;

import shared.Composite;

/** The shared report encoder. */
public final class Encoders {
  private Encoders() {}

  public static final Composite DEFAULT = new Composite(0, false);
}
