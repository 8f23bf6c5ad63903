/*
 * Marks Hilt's view-with-fragment component as a generated component and adds no members.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class RetainedViewModelEntryPoint implements 
  ViewWithFragmentComponent,
  GeneratedComponent {
}
