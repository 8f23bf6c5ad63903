/*
 * Creates the FactoryWrapper that pairs the Hilt ViewModel key set with the component builder used
 * to make each ViewModel.
 */
package app.viewmodel;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import javax.inject.Provider;

import java.util.Set;

public abstract class FactoryBuilderModule implements Provider {
    public static ViewModelFactories.FactoryWrapper newBuilder(Set set, ViewModelComponentBuilder providers) {
        return new ViewModelFactories.FactoryWrapper(set, providers);
    }
}
