/*
 * Registers AccountViewModel for Hilt's view-model lookup through two map entries under the same
 * lazy class key. KeyModule marks the class as a known key, and BindsModule maps that key to an
 * AccountViewModel instance, so the lookup needs both entries.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AccountViewModel.class)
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
    @LazyClassKey(AccountViewModel.class)
    public abstract ViewModel binds(AccountViewModel vm);

    private BindsModule() {
    }
  }

  private AccountViewModel_HiltModules() {
  }
}
