package components;

import container.ComponentLookup;

/** Builds a component from what the lookup provides. */
public interface ComponentCreator {
  Object buildComponent(ComponentLookup lookup);
}
