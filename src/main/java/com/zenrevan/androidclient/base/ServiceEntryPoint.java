/*
 * Marks Hilt's service component as a generated component and adds no members.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceEntryPoint implements 
  ServiceComponent,
  GeneratedComponent {
}
