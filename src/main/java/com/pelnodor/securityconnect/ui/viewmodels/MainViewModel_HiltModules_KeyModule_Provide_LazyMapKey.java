/*
 * lazyClassKeyName spells MainViewModel's fully qualified name, the key used by KeyModule.provide.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.MainViewModel";
}
