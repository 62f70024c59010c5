/*
 * Builds DebugViewModel from a single SharedManager. create stores only the provider. Each get
 * asks that provider for an instance and passes it to newInstance, so every call constructs a new
 * view model around whatever SharedManager the provider returns.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<SharedManager> sharedManagerProvider;

  private DebugViewModel_Factory(Provider<SharedManager> sharedManagerProvider) {
    this.sharedManagerProvider = sharedManagerProvider;
  }

  @Override
  public DebugViewModel get() {
    return newInstance(sharedManagerProvider.get());
  }

  public static DebugViewModel_Factory create(Provider<SharedManager> sharedManagerProvider) {
    return new DebugViewModel_Factory(sharedManagerProvider);
  }

  public static DebugViewModel newInstance(SharedManager sharedManager) {
    return new DebugViewModel(sharedManager);
  }
}
