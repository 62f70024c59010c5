package com.pelnodor.securityconnect.ui.viewmodels;

public final class OtherViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field's type keeps OtherViewModel referenced, because the map key is only a name string.
   */
  static OtherViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.OtherViewModel";
}
