/*
 * Stand-in for Firebase's transport registrar, which no registry here serves: each call returns a
 * new object that keeps the lookup it was given and names the method that made it.
 */
package com.google.firebase.datatransport;

import container.ComponentLookup;
import java.util.AbstractMap;

public final class TransportRegistrar {
  private TransportRegistrar() {}

  public static Object a(ComponentLookup lookup) {
    return new AbstractMap.SimpleImmutableEntry<>("TransportRegistrar.a", lookup);
  }

  public static Object b(ComponentLookup lookup) {
    return new AbstractMap.SimpleImmutableEntry<>("TransportRegistrar.b", lookup);
  }

  public static Object c(ComponentLookup lookup) {
    return new AbstractMap.SimpleImmutableEntry<>("TransportRegistrar.c", lookup);
  }
}
