/*
 * Combines call-time arguments with injected ones to build a NotificationWorker. get receives the
 * Context and WorkerParameters from the assisted factory, then takes a SharedManager and a
 * Requester from their providers and passes all four to newInstance. It does not implement
 * Factory, because two of the constructor's arguments only exist when get is called.
 */
package com.pelnodor.securityconnect.data.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;
import com.pelnodor.securityconnect.data.remote.api.Requester;

import dagger.internal.Provider;

public final class NotificationWorker_Factory {
  private final Provider<SharedManager> sharedManagerProvider;

  private final Provider<Requester> requesterProvider;

  private NotificationWorker_Factory(Provider<SharedManager> sharedManagerProvider,
      Provider<Requester> requesterProvider) {
    this.sharedManagerProvider = sharedManagerProvider;
    this.requesterProvider = requesterProvider;
  }

  public NotificationWorker get(Context context, WorkerParameters params) {
    // The providers are queried on every call, so each worker gets whatever instance they return
    // at that moment.
    return newInstance(context, params, sharedManagerProvider.get(), requesterProvider.get());
  }

  public static NotificationWorker_Factory create(
      Provider<SharedManager> sharedManagerProvider, Provider<Requester> requesterProvider) {
    return new NotificationWorker_Factory(sharedManagerProvider, requesterProvider);
  }

  public static NotificationWorker newInstance(Context context, WorkerParameters params,
      SharedManager sharedManager, Requester requester) {
    return new NotificationWorker(context, params, sharedManager, requester);
  }
}
