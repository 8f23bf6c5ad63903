/*
 * Builds the application's dependency graph on demand and injects the application into it at most
 * once. The component manager wraps a supplier that builds DaggerAppComponent with an
 * ApplicationContextModule around this application, and generatedComponent() always goes through
 * that manager. onCreate injects before calling super.onCreate, so injected fields are already set
 * when the parent's startup code runs.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NkProductionApp extends NoklApp implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
        .contextHolder(new ApplicationContextModule(Hilt_NkProductionApp.this))
        .build();
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Set before injecting so a repeated call, from onCreate or a subclass, does nothing.
    if (!injected) {
      injected = true;
      ((ProductionAppComponent) generatedComponent()).inject(UnsafeCasts.<NkProductionApp>unsafeCast(this));
    }
  }
}
