/*
 * Builds AuthorizationViewModel from an Injector, a Requester and a SharedManager, each drawn from
 * its own provider when get runs. create only stores the providers, so nothing is resolved before
 * the first get. Each get produces a new view model. Unlike the account, location and main
 * factories, the constructor takes the requester before the shared manager, and every method here
 * keeps that order.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;
import com.pelnodor.securityconnect.data.remote.api.Requester;
import com.pelnodor.securityconnect.di.Injector;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthorizationViewModel_Factory implements Factory<AuthorizationViewModel> {
  private final Provider<Injector> injectorProvider;

  private final Provider<Requester> requesterProvider;

  private final Provider<SharedManager> sharedManagerProvider;

  private AuthorizationViewModel_Factory(Provider<Injector> injectorProvider,
      Provider<Requester> requesterProvider, Provider<SharedManager> sharedManagerProvider) {
    this.injectorProvider = injectorProvider;
    this.requesterProvider = requesterProvider;
    this.sharedManagerProvider = sharedManagerProvider;
  }

  @Override
  public AuthorizationViewModel get() {
    // Argument order is injector, requester, shared manager, matching the AuthorizationViewModel
    // constructor.
    return newInstance(injectorProvider.get(), requesterProvider.get(), sharedManagerProvider.get());
  }

  public static AuthorizationViewModel_Factory create(Provider<Injector> injectorProvider,
      Provider<Requester> requesterProvider, Provider<SharedManager> sharedManagerProvider) {
    return new AuthorizationViewModel_Factory(injectorProvider, requesterProvider, sharedManagerProvider);
  }

  public static AuthorizationViewModel newInstance(Injector injector, Requester requester,
      SharedManager sharedManager) {
    return new AuthorizationViewModel(injector, requester, sharedManager);
  }
}
