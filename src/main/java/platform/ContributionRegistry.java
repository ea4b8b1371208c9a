package platform;

import java.util.Set;

/** The process-wide registry; ComponentFactory creates it once. */
public final class ContributionRegistry {
  public static volatile ContributionRegistry instance;
  public Set entries;
}
