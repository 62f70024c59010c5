/*
 * Builds LocationViewModel from an Injector, a SharedManager and a Requester. create only stores
 * the three providers and resolves nothing. Each get call asks every provider for an instance at
 * that moment and passes them, in constructor order, to newInstance. As a result, each call yields
 * a new view model wired with whatever the providers return then.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;
import com.pelnodor.securityconnect.data.remote.api.Requester;
import com.pelnodor.securityconnect.di.Injector;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<Injector> injectorProvider;

  private final Provider<SharedManager> sharedManagerProvider;

  private final Provider<Requester> requesterProvider;

  private LocationViewModel_Factory(Provider<Injector> injectorProvider,
      Provider<SharedManager> sharedManagerProvider, Provider<Requester> requesterProvider) {
    this.injectorProvider = injectorProvider;
    this.sharedManagerProvider = sharedManagerProvider;
    this.requesterProvider = requesterProvider;
  }

  @Override
  public LocationViewModel get() {
    // Order is injector, shared manager, requester, matching the LocationViewModel constructor.
    return newInstance(injectorProvider.get(), sharedManagerProvider.get(), requesterProvider.get());
  }

  public static LocationViewModel_Factory create(Provider<Injector> injectorProvider,
      Provider<SharedManager> sharedManagerProvider, Provider<Requester> requesterProvider) {
    return new LocationViewModel_Factory(injectorProvider, sharedManagerProvider, requesterProvider);
  }

  public static LocationViewModel newInstance(Injector injector, SharedManager sharedManager,
      Requester requester) {
    return new LocationViewModel(injector, sharedManager, requester);
  }
}
