/*
 * Builds QrCameraViewModel objects for Dagger from a SharedManager and a Requester. create() only
 * stores the two providers. Each get() asks both providers for a value, sharedManager first, and
 * passes them to newInstance, which calls the constructor. So every get() returns a new view
 * model, while each provider decides whether its own value is shared.
 */
package com.pelnodor.securityconnect.ui.viewmodels;

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager;
import com.pelnodor.securityconnect.data.remote.api.Requester;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QrCameraViewModel_Factory implements Factory<QrCameraViewModel> {
  private final Provider<SharedManager> sharedManagerProvider;

  private final Provider<Requester> requesterProvider;

  private QrCameraViewModel_Factory(Provider<SharedManager> sharedManagerProvider,
      Provider<Requester> requesterProvider) {
    this.sharedManagerProvider = sharedManagerProvider;
    this.requesterProvider = requesterProvider;
  }

  @Override
  public QrCameraViewModel get() {
    return newInstance(sharedManagerProvider.get(), requesterProvider.get());
  }

  public static QrCameraViewModel_Factory create(Provider<SharedManager> sharedManagerProvider,
      Provider<Requester> requesterProvider) {
    return new QrCameraViewModel_Factory(sharedManagerProvider, requesterProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without going
   * through the providers.
   */
  public static QrCameraViewModel newInstance(SharedManager sharedManager, Requester requester) {
    return new QrCameraViewModel(sharedManager, requester);
  }
}
