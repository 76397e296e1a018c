/*
 * Converts parameter strings to enum constants for any enum parameter type, ignoring the case of
 * the input. The value is upper-cased and passed to the enum's own static valueOf(String), found
 * by reflection; for example, "max" yields a constant named MAX.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

public class EnumLowerCaseConverter implements ParamConverterProvider {

	@Override
	public <T> ParamConverter<T> getConverter(final Class<T> rawType, Type genericType, Annotation[] annotations) {
		return Enum.class.isAssignableFrom(rawType) ? 
				new ParamConverter<T>() {

			@Override
			public T fromString(String value) {
				try {
					final Method declaredMethod = rawType.getDeclaredMethod("valueOf", String.class);
					// valueOf is static, so the target argument is ignored. An unknown name makes
					// valueOf throw, and that arrives here wrapped in InvocationTargetException.
					return rawType.cast(declaredMethod.invoke(rawType, value.toUpperCase()));
				} catch (NoSuchMethodException |
						SecurityException |
						IllegalAccessException |
						IllegalArgumentException |
						InvocationTargetException e) {
					throw new IllegalArgumentException(e);
				}
			}

			@Override
			public String toString(T value) {
				// Returns the constant's own toString, which for an enum that does not override it
				// is the upper-case name, not the lower-case form accepted on input.
				return value.toString();
			}
		} : null;
	}
}
