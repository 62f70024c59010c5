/*
 * Builds SharedManager objects for the dependency graph. The stored provider supplies a Context,
 * and each get call passes it to newInstance, so every call constructs a new SharedManager.
 */
package com.pelnodor.securityconnect.data.local.shared_manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedManager_Factory implements Factory<SharedManager> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so callers obtain instances through create.
   */
  private SharedManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedManager get() {
    return newInstance(contextProvider.get());
  }

  public static SharedManager_Factory create(Provider<Context> contextProvider) {
    return new SharedManager_Factory(contextProvider);
  }

  public static SharedManager newInstance(Context context) {
    return new SharedManager(context);
  }
}
