/*
 * Exposes QrCameraViewModel's key-set marker, always true, as a Dagger Factory.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import dagger.internal.Factory;

public final class QrCameraViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QrCameraViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QrCameraViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built lazily on the first create() call, and JVM class
   * initialization keeps that creation thread safe.
   */
  private static final class InstanceHolder {
    static final QrCameraViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QrCameraViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
