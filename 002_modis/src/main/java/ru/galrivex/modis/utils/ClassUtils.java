package ru.galrivex.modis.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * The class helper for classes.
 *
 */
public class ClassUtils {

    /**
     * Returns a {@link java.util.Set} of the interfaces implemented by a class and its superclasses.
     *
     * @param c the class whose interfaces are returned.
     * @return the {@link java.util.Set} of {@link java.lang.Class} that represent the interfaces.
     */
    public static Set<Class<?>> getInterfaces(Class<?> c) {
        // Breadth-first walk over superclasses and superinterfaces; visited stops the same
        // interface reached by two paths from being expanded twice.
        final Queue<Class<?>> queue = new LinkedList<Class<?>>();
        final Set<Class<?>> visited = new HashSet<Class<?>>();
        final Set<Class<?>> result = new HashSet<Class<?>>();
        queue.add(c);
        while ((c = queue.poll()) != null) {
            if (visited.contains(c)) continue;
            final Class<?> superCls = c.getSuperclass();
            if (superCls != null) queue.add(superCls);
            queue.addAll(Arrays.asList(c.getInterfaces()));
            visited.add(c);
            // If c is itself an interface it is included in the result.
            if (c.isInterface()) result.add(c);
        }
        return result;
    }
}
