/*
 * Builds SplashViewModel objects for Dagger from an Injector, a SharedManager and a Requester.
 * create() captures the three providers without calling them. Each get() reads all three providers
 * in constructor order and hands the values to newInstance. Because newInstance always calls the
 * constructor, each get() yields a new view model, while each provider decides whether its
 * dependency is shared.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;
import com.pelnodor.securityconnect.data.remote.api.Requester;
import com.pelnodor.securityconnect.di.Injector;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<Injector> injectorProvider;

  private final Provider<SharedManager> sharedManagerProvider;

  private final Provider<Requester> requesterProvider;

  private SplashViewModel_Factory(Provider<Injector> injectorProvider,
      Provider<SharedManager> sharedManagerProvider, Provider<Requester> requesterProvider) {
    this.injectorProvider = injectorProvider;
    this.sharedManagerProvider = sharedManagerProvider;
    this.requesterProvider = requesterProvider;
  }

  @Override
  public SplashViewModel get() {
    // Provider values are fetched here, not in create(), so dependencies are resolved only when a
    // view model is actually requested.
    return newInstance(injectorProvider.get(), sharedManagerProvider.get(), requesterProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<Injector> injectorProvider,
      Provider<SharedManager> sharedManagerProvider, Provider<Requester> requesterProvider) {
    return new SplashViewModel_Factory(injectorProvider, sharedManagerProvider, requesterProvider);
  }

  /**
   * Static entry point for callers that already hold the injector, shared manager and requester
   * and want to bypass the providers.
   */
  public static SplashViewModel newInstance(Injector injector, SharedManager sharedManager,
      Requester requester) {
    return new SplashViewModel(injector, sharedManager, requester);
  }
}
