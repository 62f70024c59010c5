/*
 * lazyClassKeyName spells AccountViewModel's fully qualified name, the key used by
 * KeyModule.provide.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

public final class AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.AccountViewModel";
}
