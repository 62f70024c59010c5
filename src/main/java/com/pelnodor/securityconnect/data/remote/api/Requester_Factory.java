/*
 * Builds Requester objects for the dependency graph. get takes a Context from the stored provider
 * and passes it to newInstance, so each call constructs a new Requester.
 */
package com.pelnodor.securityconnect.data.remote.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Requester_Factory implements Factory<Requester> {
  private final Provider<Context> contextProvider;

  private Requester_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Requester get() {
    return newInstance(contextProvider.get());
  }

  public static Requester_Factory create(Provider<Context> contextProvider) {
    return new Requester_Factory(contextProvider);
  }

  public static Requester newInstance(Context context) {
    return new Requester(context);
  }
}
