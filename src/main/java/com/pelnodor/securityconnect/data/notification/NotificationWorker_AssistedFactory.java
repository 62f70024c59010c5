/*
 * Assisted factory type through which Hilt's worker support builds NotificationWorker instances.
 */
package com.pelnodor.securityconnect.data.notification;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NotificationWorker_AssistedFactory extends WorkerAssistedFactory<NotificationWorker> {
}
