/*
 * Provides a Describable whose text lists name/version pairs. Pairs contributed through the
 * ComponentDependency set are joined once at construction. Pairs held by ComponentProvider are
 * appended anew on each getDescription call.
 */
package app.registry;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DependencyDescriber implements Describable {
    private final ComponentProvider provider;
    private final String description;

    DependencyDescriber(Set<ComponentDependency> description, ComponentProvider provider) {
        this.description = describe(description);
        this.provider = provider;
    }

    public static Component component() {
        return Component.builder(Describable.class)
                .add(Dependency.setOf(ComponentDependency.class))
                .factory(DependencyDescriber::create)
                .build();
    }

    private static Describable create(ComponentContainer componentContext) {
        Set<ComponentDependency> dependencies = componentContext.setOf(ComponentDependency.class);
        return new DependencyDescriber(dependencies, ComponentProvider.getInstance());
    }

    /**
     * Joins entries as name/version separated by single spaces with no trailing space: a/1 and b/2
     * give "a/1 b/2", an empty set gives an empty string, and order follows the set's iterator.
     */
    private static String describe(Set<ComponentDependency> description) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<ComponentDependency> it = description.iterator();
        while (it.hasNext()) {
            ComponentDependency next = it.next();
            stringBuilder.append(next.getName());
            stringBuilder.append('/');
            stringBuilder.append(next.getVersion());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getDescription() {
        // When the provider holds entries they are appended after one space, so a stored "a/1"
        // with provider entry c/3 reads "a/1 c/3".
        if (provider.getDependencies().isEmpty()) {
            return description;
        }
        return description + " " + describe(provider.getDependencies());
    }
}
