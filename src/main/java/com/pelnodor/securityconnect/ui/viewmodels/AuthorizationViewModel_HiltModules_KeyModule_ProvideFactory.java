/*
 * Exposes KeyModule.provide as a Factory of Boolean. create always returns the single instance
 * from the lazily loaded holder. get boxes the constant true that provide returns, so every call
 * yields the same value.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import dagger.internal.Factory;

public final class AuthorizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorizationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AuthorizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
