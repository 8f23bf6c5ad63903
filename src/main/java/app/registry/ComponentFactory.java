/*
 * Builds Firebase components that each add one ComponentDependency to the set-valued binding that
 * DependencyDescriber reads.
 */
package app.registry;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import android.content.Context;

public abstract class ComponentFactory {
    public static Component named(String name, String version) {
        return Component.intoSet(ComponentDependency.create(name, version), ComponentDependency.class);
    }

    /**
     * The version is not fixed here: the factory asks nameResolver for it with the container's
     * Context when the set is assembled, which is why Context is declared a required dependency.
     */
    public static Component withResolver(String name, NameResolver nameResolver) {
        return Component.intoSetBuilder(ComponentDependency.class)
                .add(Dependency.required(Context.class))
                .factory(componentContext -> ComponentDependency.create(name, nameResolver.resolve(componentContext.get(Context.class))))
                .build();
    }

    public interface NameResolver {
        String resolve(Object context);
    }
}
