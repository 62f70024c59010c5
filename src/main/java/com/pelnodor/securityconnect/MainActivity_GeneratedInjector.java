/*
 * Declares injectMainActivity, which ActivityC inherits to inject a MainActivity.
 */
package com.pelnodor.securityconnect;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
