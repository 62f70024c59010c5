/*
 * A dagger Factory for the Boolean that MainViewModel_HiltModules.KeyModule binds. get boxes what
 * the static provide returns, so callers can use either the instance or provide directly.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import dagger.internal.Factory;

/**
 * This class is stateless, so create() hands out a single shared instance.
 */
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always returns true by delegating to KeyModule.provide.
   */
  public static boolean provide() {
    return MainViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is built on the first call to create, lazily and thread-safely through
   * class initialization.
   */
  private static final class InstanceHolder {
    static final MainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
