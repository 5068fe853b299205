package com.ixnelia.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection over one class: looks up methods and fields by name, public or not, in the class and
 * its superclasses, and makes them accessible.
 */
public class ReflectUtils {

    /**
     * A method found by {@link #method}; pass null as target for a static method.
     */
    public interface IReflectMethod {
        Object invoke(Object target, Object... args) throws Exception;
    }

    private final Class<?> clazz;

    private ReflectUtils(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static ReflectUtils from(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className));
    }

    public static ReflectUtils from(Object object) {
        return new ReflectUtils(object.getClass());
    }

    public IReflectMethod method(String name, Class<?>... types) throws NoSuchMethodException {
        Method method;
        try {
            method = clazz.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            method = null;
            for (Class<?> c = clazz; c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (method == null) {
                throw e;
            }
        }
        method.setAccessible(true);
        final Method found = method;
        return (target, args) -> found.invoke(target, args);
    }

    public Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
