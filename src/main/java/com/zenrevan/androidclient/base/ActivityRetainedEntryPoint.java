/*
 * Joins Hilt's activity-retained component with the entry points for building activity components
 * and reaching the retained lifecycle, so one generated object exposes both to Hilt's component
 * managers.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityRetainedEntryPoint implements 
  ActivityRetainedComponent,
  ActivityComponentManager.ActivityComponentBuilderEntryPoint,
  HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
  GeneratedComponent {
}
