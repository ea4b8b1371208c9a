package platform;

import java.util.Set;

/** The contributions gathered from a lookup, with the registry they belong to. */
public final class ContributionAggregator {
  public final Set contributions;
  public final ContributionRegistry registry;

  public ContributionAggregator(Set contributions, ContributionRegistry registry) {
    this.contributions = contributions;
    this.registry = registry;
  }
}
