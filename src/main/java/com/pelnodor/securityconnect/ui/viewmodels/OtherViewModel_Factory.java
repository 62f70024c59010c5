/*
 * Builds OtherViewModel from a single SharedManager. create stores only the provider. Each get
 * asks that provider for an instance and passes it to newInstance, so every call constructs a new
 * view model around whatever SharedManager the provider returns.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtherViewModel_Factory implements Factory<OtherViewModel> {
  private final Provider<SharedManager> sharedManagerProvider;

  private OtherViewModel_Factory(Provider<SharedManager> sharedManagerProvider) {
    this.sharedManagerProvider = sharedManagerProvider;
  }

  @Override
  public OtherViewModel get() {
    return newInstance(sharedManagerProvider.get());
  }

  public static OtherViewModel_Factory create(Provider<SharedManager> sharedManagerProvider) {
    return new OtherViewModel_Factory(sharedManagerProvider);
  }

  public static OtherViewModel newInstance(SharedManager sharedManager) {
    return new OtherViewModel(sharedManager);
  }
}
