/*
 * Registers OtherViewModel with Hilt through two Dagger modules, both keyed by the OtherViewModel
 * class. BindsModule puts the instance into the ViewModel map qualified by HiltViewModelMap.
 * KeyModule puts a true marker into the matching key set.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtherViewModel_HiltModules {
  private OtherViewModel_HiltModules() {}

  @Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OtherViewModel.class)
    public abstract ViewModel binds(OtherViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OtherViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
