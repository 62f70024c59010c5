/*
 * Registers AuthorizationViewModel for Hilt's view-model lookup with two entries under the same
 * lazy class key. KeyModule records the class as a known key, and BindsModule maps the key to the
 * AuthorizationViewModel instance.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthorizationViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AuthorizationViewModel.class)
    public static boolean provide() {
      // The value is constant; only the key's presence is recorded.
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
    @LazyClassKey(AuthorizationViewModel.class)
    public abstract ViewModel binds(AuthorizationViewModel vm);

    private BindsModule() {
    }
  }

  private AuthorizationViewModel_HiltModules() {
  }
}
