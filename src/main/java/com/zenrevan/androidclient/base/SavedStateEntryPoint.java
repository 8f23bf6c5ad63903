/*
 * Marks Hilt's view component as a generated component and adds no members.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SavedStateEntryPoint implements 
  ViewComponent,
  GeneratedComponent {
}
