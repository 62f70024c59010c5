package com.pelnodor.securityconnect.ui.viewmodels;

public final class SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field's type keeps SubscriptionViewModel referenced, because the map key is only a name
   * string.
   */
  static SubscriptionViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.SubscriptionViewModel";
}
