/*
 * Lazily creates and caches one instance per manager class through its no-argument constructor.
 * The method is synchronized, so two threads cannot build two instances of the same class. A class
 * that cannot be built that way causes an IllegalStateException, and nothing is cached for it.
 */
package com.weltaria.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each manager class, made on first use.
 */
public class DBTClient {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            try {
                manager = managerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + managerClass.getName(), e);
            }
            managers.put(managerClass, manager);
        }
        return managerClass.cast(manager);
    }
}
