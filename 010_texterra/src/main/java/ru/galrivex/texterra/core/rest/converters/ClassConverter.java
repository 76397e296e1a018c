/*
 * Resolves a parameter string to a Class object through a fixed table of short names. It serves
 * parameters whose raw type can hold a Class and whose generic type passes the overridable
 * supported check. Names not in the table are answered with a 400 Bad Request carrying an
 * ErrorInfo message; converting back gives the class's fully qualified name.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

import ru.galrivex.texterra.core.rest.ErrorInfo;

public class ClassConverter implements ParamConverterProvider {
	
	private final String description;
	private final Map<String, Class<?>> shortcuts;

	public ClassConverter(String description, Map<String, Class<?>> shortcuts) {
		this.description = description;
		this.shortcuts = shortcuts;
	}
	
	public ClassConverter(String description) {
		this(description, Collections.<String, Class<?>>emptyMap());
	}
	
	@Override
	public <T> ParamConverter<T> getConverter(final Class<T> rawType, final Type genericType, Annotation[] annotations) {
		// Any raw type that Class can be assigned to, Object included, passes the first test; the
		// finer check is left to supported.
		return rawType.isAssignableFrom(Class.class) && supported(genericType)  // raw type is class, generic type is Class<?>
				? new ParamConverter<T>() {

					@Override
					public T fromString(String value) {
						// The lookup is exact. With the one-argument constructor the table is
						// empty, so every value is rejected, and a null value is rejected the same
						// way.
						if (shortcuts.containsKey(value)) {
							return rawType.cast(shortcuts.get(value));
						}
						// Throwing WebApplicationException with a built response makes JAX-RS send
						// that 400 response as is, instead of its default handling of conversion
						// errors.
						throw new WebApplicationException(
								Response
									.status(Response.Status.BAD_REQUEST)
									.entity(new ErrorInfo(
										String.format("'%s' is not a valid %s.", 
												value, 
												description))
										).build());
					}

					@Override
					public String toString(T value) {
						if (value instanceof Class) {
							final Class<?> classValue = (Class<?>) value;
							return classValue.getName();
						}
						// Any value that is not a Class instance is refused with
						// IllegalArgumentException.
						throw new IllegalArgumentException(String.format("%s should be Class<?> instance", value));
					}
					
				} 
				: null;
	}
	
	/**
	 * The base check accepts every generic type; subclasses override it to restrict which Class
	 * parameters they serve.
	 */
	protected boolean supported(Type genericType) { 
		return true;		
	}
}
