/*
 * Declares injectApp, which the root SingletonC component inherits to inject an App.
 */
package com.pelnodor.securityconnect;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
