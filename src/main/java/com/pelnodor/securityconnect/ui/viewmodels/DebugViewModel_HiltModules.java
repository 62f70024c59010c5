/*
 * Registers DebugViewModel for Hilt's view-model lookup through two map entries under the same
 * lazy class key. KeyModule records the class as a known key, and BindsModule maps that key to a
 * DebugViewModel instance.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DebugViewModel.class)
    public static boolean provide() {
      // The value is constant; the entry exists only to record the key.
      return true;
    }

    private KeyModule() {
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DebugViewModel.class)
    public abstract ViewModel binds(DebugViewModel vm);

    private BindsModule() {
    }
  }

  private DebugViewModel_HiltModules() {
  }
}
