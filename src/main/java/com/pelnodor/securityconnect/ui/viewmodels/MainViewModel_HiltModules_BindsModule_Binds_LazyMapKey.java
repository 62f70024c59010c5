/*
 * lazyClassKeyName spells MainViewModel's fully qualified name, the key used by BindsModule.binds.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.MainViewModel";
}
