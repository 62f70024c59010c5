/*
 * Supplies Injector, which has no dependencies. create always returns one shared factory held by a
 * lazily initialised holder class, while each get still constructs a new Injector.
 */
package com.pelnodor.securityconnect.di;

import dagger.internal.Factory;

public final class Injector_Factory implements Factory<Injector> {
  @Override
  public Injector get() {
    return newInstance();
  }

  public static Injector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Injector newInstance() {
    return new Injector();
  }

  private static final class InstanceHolder {
    static final Injector_Factory INSTANCE = new Injector_Factory();
  }
}
