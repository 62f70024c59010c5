/*
 * Implements the assisted worker factory by forwarding the Context and WorkerParameters it
 * receives at run time to NotificationWorker_Factory, which adds the injected dependencies. Both
 * static methods wrap one new implementation in an InstanceFactory, so the resulting provider
 * keeps returning that same object.
 */
package com.pelnodor.securityconnect.data.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class NotificationWorker_AssistedFactory_Impl implements NotificationWorker_AssistedFactory {
  private final NotificationWorker_Factory delegateFactory;

  NotificationWorker_AssistedFactory_Impl(NotificationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Returns the javax.inject.Provider form, for callers that expect that type.
   */
  public static Provider<NotificationWorker_AssistedFactory> create(
      NotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as create but typed as dagger.internal.Provider; each call makes its own
   * implementation object.
   */
  public static dagger.internal.Provider<NotificationWorker_AssistedFactory> createFactoryProvider(
      NotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
