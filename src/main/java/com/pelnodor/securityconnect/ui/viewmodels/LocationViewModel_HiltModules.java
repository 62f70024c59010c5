/*
 * Registers LocationViewModel for Hilt's view-model lookup through two map entries under the same
 * lazy class key. KeyModule marks the class as a known key, and BindsModule maps that key to a
 * LocationViewModel instance, so the lookup needs both entries.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocationViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LocationViewModel.class)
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
    @LazyClassKey(LocationViewModel.class)
    public abstract ViewModel binds(LocationViewModel vm);

    private BindsModule() {
    }
  }

  private LocationViewModel_HiltModules() {
  }
}
