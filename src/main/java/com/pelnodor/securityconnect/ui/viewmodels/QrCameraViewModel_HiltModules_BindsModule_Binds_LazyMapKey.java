package com.pelnodor.securityconnect.ui.viewmodels;

public final class QrCameraViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field's type keeps QrCameraViewModel referenced, because the map key is only a name
   * string.
   */
  static QrCameraViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.pelnodor.securityconnect.ui.viewmodels.QrCameraViewModel";
}
