/*
 * Routes ViewModel creation by class name. A class listed in hiltKeys is built through a
 * saved-state factory that makes a fresh ViewModel component for each instance and looks up its
 * provider by class name. Any other class goes to the delegate factory.
 */
package app.viewmodel;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.hilt.EntryPoints;

import androidx.lifecycle.viewmodel.CreationExtras;

import javax.inject.Provider;

import java.util.Map;
import java.util.Set;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    private final ViewModelProvider.Factory delegate;
    /**
     * Holds class names as strings, matched against Class.getName in both create overloads.
     */
    private final Set hiltKeys;
    private final AbstractSavedStateViewModelFactory savedStateFactory;

    public interface ViewModelFactoryEntryPoint {
        Map getFactories();
    }

    public HiltViewModelFactory(Set set, ViewModelProvider.Factory delegateFactory, final ViewModelComponentBuilder module) {
        this.hiltKeys = set;
        this.delegate = delegateFactory;
        // Made with the no-argument constructor, so it serves only the CreationExtras overload,
        // which supplies the SavedStateHandle.
        this.savedStateFactory = new AbstractSavedStateViewModelFactory() {
            @Override
            protected ViewModel create(String key, Class modelClass, SavedStateHandle handle) {
                // One lifecycle per ViewModel: it is passed into the new component here and
                // dispatched when the ViewModel is cleared.
                dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl disposableRegistry = new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
                Provider provider = (Provider) ((ViewModelFactoryEntryPoint) EntryPoints.get(module.savedStateHandle(handle).viewModelLifecycle(disposableRegistry).build(), ViewModelFactoryEntryPoint.class)).getFactories().get(modelClass.getName());
                // A class listed in hiltKeys but absent from the component's factory map fails
                // here with its name in the message.
                if (provider == null) {
                    throw new IllegalStateException("Expected the @HiltViewModel-annotated class '" + modelClass.getName()
                            + "' to be available in the multi-binding of @HiltViewModelMap but none was found.");
                }
                ViewModel viewModel = (ViewModel) provider.get();
                // Registering dispatchOnCleared as a closeable makes clearing the ViewModel notify
                // every listener added through its ViewModelLifecycle.
                viewModel.addCloseable(disposableRegistry::dispatchOnCleared);
                return viewModel;
            }
        };
    }

    @Override
    public ViewModel create(Class modelClass) {
        if (this.hiltKeys.contains(modelClass.getName())) {
            return this.savedStateFactory.create(modelClass);
        }
        return this.delegate.create(modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        if (this.hiltKeys.contains(modelClass.getName())) {
            return this.savedStateFactory.create(modelClass, extras);
        }
        return this.delegate.create(modelClass, extras);
    }
}
