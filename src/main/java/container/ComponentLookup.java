package container;

import components.ComponentKey;
import java.util.Set;

/** What the component runtime hands in: every component registered under a key. */
public interface ComponentLookup {
  Set getAll(ComponentKey key);
}
