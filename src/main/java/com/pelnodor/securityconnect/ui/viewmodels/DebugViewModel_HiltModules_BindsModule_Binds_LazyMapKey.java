/*
 * lazyClassKeyName spells DebugViewModel's fully qualified name, the key used by
 * BindsModule.binds.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class DebugViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DebugViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.DebugViewModel";
}
