package com.pelnodor.securityconnect.ui.viewmodels;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field's type keeps SplashViewModel referenced, because the lazy key is only its name.
   */
  static SplashViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.SplashViewModel";
}
