/*
 * Combines the application-wide injectors ProductionAppComponent and AppInjector with Hilt's
 * singleton component and the builder entry points for activity-retained and service components.
 * One singleton component object therefore serves all of them, including the cast in
 * Hilt_NkProductionApp.
 */
package com.zenrevan.androidclient.base;

import di.component.AppInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonEntryPoint implements 
  ProductionAppComponent,
  AppInjector,
  FragmentGetContextFix.FragmentGetContextFixEntryPoint,
  HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
  ServiceComponentManager.ServiceComponentBuilderEntryPoint,
  SingletonComponent,
  GeneratedComponent {
}
