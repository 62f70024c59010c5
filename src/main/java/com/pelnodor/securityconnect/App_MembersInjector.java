/*
 * Injects an App's workerFactory field. create wraps a HiltWorkerFactory provider; each
 * injectMembers call pulls one factory from that provider and passes it to the static
 * injectWorkerFactory, which can also be called directly with a ready factory.
 */
package com.pelnodor.securityconnect;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private App_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(App instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<App> create(Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new App_MembersInjector(workerFactoryProvider);
  }

  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
