/*
 * lazyClassKeyName spells LocationViewModel's fully qualified name, the key used by
 * BindsModule.binds.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class LocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.LocationViewModel";
}
