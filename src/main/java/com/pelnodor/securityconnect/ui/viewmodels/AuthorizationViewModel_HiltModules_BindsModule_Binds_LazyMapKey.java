/*
 * lazyClassKeyName spells AuthorizationViewModel's fully qualified name, the key used by
 * BindsModule.binds.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class AuthorizationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthorizationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.AuthorizationViewModel";
}
