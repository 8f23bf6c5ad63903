package com.zenrevan.androidclient.base;

import dagger.hilt.android.components.ViewModelComponent;
import app.viewmodel.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * View-model component type. It exposes the entry point that HiltViewModelFactory uses.
 */
public abstract class ViewModelComponentBase implements 
  ViewModelComponent,
  HiltViewModelFactory.ViewModelFactoriesEntryPoint,
  GeneratedComponent {
}
