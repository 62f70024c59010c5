/*
 * Adds NotificationWorker's assisted factory to a map keyed by the worker's fully qualified class
 * name. A lookup by that name finds the factory only if the string key matches the class name
 * exactly.
 */
package com.pelnodor.securityconnect.data.notification;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NotificationWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.pelnodor.securityconnect.data.notification.NotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      NotificationWorker_AssistedFactory factory);
}
