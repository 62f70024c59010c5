/*
 * lazyClassKeyName spells AccountViewModel's fully qualified name, the key used by
 * BindsModule.binds.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.AccountViewModel";
}
