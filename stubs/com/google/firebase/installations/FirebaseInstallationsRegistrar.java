/*
 * Stand-in for Firebase's installations registrar, which no registry here serves: each call
 * returns a new object that keeps the lookup it was given and names the method that made it.
 */
package com.google.firebase.installations;

import container.ComponentLookup;
import java.util.AbstractMap;

public final class FirebaseInstallationsRegistrar {
  private FirebaseInstallationsRegistrar() {}

  public static Object a(ComponentLookup lookup) {
    return new AbstractMap.SimpleImmutableEntry<>("FirebaseInstallationsRegistrar.a", lookup);
  }
}
