/*
 * Joins Hilt's ViewModel component with the entry point through which HiltViewModelFactory obtains
 * its ViewModel factories.
 */
package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponentBase implements 
  ViewModelComponent,
  HiltViewModelFactory.ViewModelFactoriesEntryPoint,
  GeneratedComponent {
}
