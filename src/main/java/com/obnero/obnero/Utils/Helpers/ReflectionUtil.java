package com.obnero.obnero.Utils.Helpers;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * Finds a field declared by the class or one of its superclasses, up to and including upTo,
     * whatever its visibility.
     */
    public static Field getInheritedDeclaredField(Class<?> fromClass, String name, Class<?> upTo) throws NoSuchFieldException {
        for (Class<?> current = fromClass; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                if (current == upTo) {
                    break;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }
}
