/*
 * lazyClassKeyName spells LocationViewModel's fully qualified name, the key used by
 * KeyModule.provide.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class LocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LocationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.LocationViewModel";
}
