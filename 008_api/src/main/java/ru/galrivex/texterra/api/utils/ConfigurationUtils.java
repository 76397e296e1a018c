package ru.galrivex.texterra.api.utils;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

/**
 * Contains utility methods related to configuration.
 */
public final class ConfigurationUtils {

    /**
     * Returns the new instance of class with provided parameter types and values.
     * The name of the class should be a subclass of supplied class.
     * @param type the name of the class
     * @param superType the expected superclass
     * @param paramTypes the parameter types of constructor
     * @param params the parameter values of constructor
     * @param <T> the expected superclass
     * @return the new instance
     * @throws TexterraConfigException if instantiation fails
     */
    public static <T > T  newInstance(String type, Class<T> superType,
                                      Class<?>[] paramTypes, Object[] params) {
        // The subtype check happens before any constructor lookup, so a wrong class name fails
        // without running any code of that class's constructor.
        final Class<? extends T> clazz = getType(type, superType);
        return newInstance(clazz, paramTypes, params);
    }

    /**
     * All reflective failures are wrapped in TexterraConfigException, so callers handle a single
     * unchecked type.
     */
    public static <T> T newInstance(Class<? extends T> clazz, Class<?>[] paramTypes, Object[] params) {
        try {
            // getConstructor only finds public constructors whose parameter types match exactly; a
            // subtype in paramTypes will not match a constructor declared with its supertype.
            return clazz.getConstructor(paramTypes).newInstance(params);
        } catch (NoSuchMethodException e) {
            throw new TexterraConfigException(
                    String.format("%s has no constructor with %s param types.", clazz, Arrays.asList(paramTypes)), e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new TexterraConfigException(String.format("%s can not be instantiated.", clazz), e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor itself arrives here wrapped; the cause
            // keeps the original InvocationTargetException.
            throw new TexterraConfigException(String.format("Instantiation of %s failed.", clazz), e);
        }
    }

    /**
     * Returns the class with provided name. The name should be a subclass of supplied class.
     * @param type the name of class
     * @param superType the expected superclas of class
     * @param <T> the expected superclass
     * @return the retrieved class
     * @throws TexterraConfigException if class retrieval fails
     */
    public static <T> Class<? extends T> getType(String type, Class<T> superType) {
        try {
            // Class.forName also initializes the class, so its static initializers run here;
            // asSubclass turns a wrong hierarchy into ClassCastException.
            return Class.forName(type).asSubclass(superType);
        } catch (ClassNotFoundException e) {
            throw new TexterraConfigException(String.format("Could not find class %s.", type), e);
        } catch (ClassCastException e) {
            throw new TexterraConfigException(
                    String.format("Class %s is not a subtype of %s.", type, superType.getName()), e);
        }

    }

}
