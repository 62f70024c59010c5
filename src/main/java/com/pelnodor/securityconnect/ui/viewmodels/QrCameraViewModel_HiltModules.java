/*
 * Makes QrCameraViewModel known to Hilt through two Dagger modules keyed by its class. BindsModule
 * maps the instance into the HiltViewModelMap-qualified ViewModel map. KeyModule adds a true entry
 * to the key set that lists the registered classes.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QrCameraViewModel_HiltModules {
  private QrCameraViewModel_HiltModules() {}

  @Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(QrCameraViewModel.class)
    public abstract ViewModel binds(QrCameraViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(QrCameraViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
