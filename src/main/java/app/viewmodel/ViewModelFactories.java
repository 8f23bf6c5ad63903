/*
 * Gives activities and fragments a ViewModel factory that puts Hilt-provided ViewModels first. The
 * host's entry point supplies a FactoryWrapper, which wraps the caller's delegate in a new
 * HiltViewModelFactory. Both paths end in the same wrapFactory, so the host object serves only to
 * locate the entry point.
 */
package app.viewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.hilt.EntryPoints;

import java.util.Set;

import dagger.hilt.internal.Preconditions;

public abstract class ViewModelFactories {
    public static ViewModelProvider.Factory forActivity(ComponentActivity componentActivity, ViewModelProvider.Factory delegateFactory) {
        return ((ActivityEntryPoint) EntryPoints.get(componentActivity, ActivityEntryPoint.class)).builder().activityFactory(componentActivity, delegateFactory);
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return ((FragmentEntryPoint) EntryPoints.get(fragment, FragmentEntryPoint.class)).builder().fragmentFactory(fragment, delegateFactory);
    }

    /**
     * Holds the key set and component builder shared by every factory it produces; each call
     * creates a separate HiltViewModelFactory.
     */
    public static final class FactoryWrapper {
        private final Set keys;
        private final ViewModelComponentBuilder module;

        FactoryWrapper(Set set, ViewModelComponentBuilder componentBuilder) {
            this.keys = set;
            this.module = componentBuilder;
        }

        private ViewModelProvider.Factory wrapFactory(ViewModelProvider.Factory delegateFactory) {
            // A null delegate throws NullPointerException here rather than later inside create.
            return new HiltViewModelFactory(this.keys, (ViewModelProvider.Factory) Preconditions.checkNotNull(delegateFactory), this.module);
        }

        ViewModelProvider.Factory activityFactory(ComponentActivity componentActivity, ViewModelProvider.Factory delegateFactory) {
            return wrapFactory(delegateFactory);
        }

        ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
            return wrapFactory(delegateFactory);
        }
    }

    /**
     * Hilt implements these on the fragment's and the activity's components to hand out the
     * wrapper.
     */
    public interface FragmentEntryPoint {
        FactoryWrapper builder();
    }

    public interface ActivityEntryPoint {
        FactoryWrapper builder();
    }
}
