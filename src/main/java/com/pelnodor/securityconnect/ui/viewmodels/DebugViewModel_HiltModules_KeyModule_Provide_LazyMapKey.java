/*
 * lazyClassKeyName spells DebugViewModel's fully qualified name, the key used by
 * KeyModule.provide.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class DebugViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DebugViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.DebugViewModel";
}
