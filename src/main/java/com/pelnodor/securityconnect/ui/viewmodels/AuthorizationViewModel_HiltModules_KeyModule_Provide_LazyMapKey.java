/*
 * lazyClassKeyName spells AuthorizationViewModel's fully qualified name, the key used by
 * KeyModule.provide.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class AuthorizationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthorizationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.AuthorizationViewModel";
}
