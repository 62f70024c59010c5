/*
 * Wraps KeyModule's true marker as a Dagger Factory so the OtherViewModel key-set entry can be
 * built on demand.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import dagger.internal.Factory;

public final class OtherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OtherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OtherViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created the first time create() touches this holder class, and JVM class
   * initialization makes that creation thread safe.
   */
  private static final class InstanceHolder {
    static final OtherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OtherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
