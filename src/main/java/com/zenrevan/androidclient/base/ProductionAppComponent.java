/*
 * Declares the method that injects dependencies into the production application instance.
 */
package com.zenrevan.androidclient.base;

public interface ProductionAppComponent {
  void inject(NkProductionApp app);
}
