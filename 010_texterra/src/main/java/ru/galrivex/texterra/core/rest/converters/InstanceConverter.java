/*
 * Builds a new object of a configured supertype from a parameter string of the form "Name" or
 * "Name(arg)", where Name is a shortcut key or a fully qualified class name. It serves any
 * parameter whose raw type is that supertype or a subtype of it. The returned converter parses the
 * string, resolves the class in makeClass and instantiates it, trying int, double and then String
 * constructors when an argument is present. Converting back yields only the object's class name,
 * so the constructor argument is not carried over.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

public abstract class InstanceConverter<T> implements ParamConverterProvider {
	
	private final Class<T> superClass;
	/**
	 * Shortcut keys are looked up before any class loading is attempted.
	 */
	private final Map<String, Class<? extends T>> shortcuts;
	
	public InstanceConverter (Class<T> superClass, Map<String, Class<? extends T>> shortcuts) {
		this.superClass = superClass;
		this.shortcuts = shortcuts;
	}
	
	public InstanceConverter (Class<T> superClass) {
		this(superClass, Collections.<String, Class<? extends T>>emptyMap());
	}

	@Override
	public <P> ParamConverter<P> getConverter(final Class<P> rawType, final Type genericType, final Annotation[] annotations) {
		return superClass.isAssignableFrom(rawType) ? 
				new ParamConverter<P>() {

					@Override
					public P fromString(String value) {
						return rawType.cast(instantiate(value));
					}

					@Override
					public String toString(P value) {
						// Gives the runtime class's fully qualified name. Any argument that was
						// passed to the constructor is not part of the result.
						return value.getClass().getName();
					}
				}
				: null;
	}
	
	/**
	 * Group 1 is the name (letters, digits, dots, underscores) and group 3 is the text inside the
	 * parentheses. For example, "MAX(3)" gives "MAX" and "3", while "MAX()" does not match because
	 * the argument needs at least one character.
	 */
	private static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9._]+)(\\((.+)\\))?");
	private T instantiate(String value) {
		// A missing parameter (null) fails the match below with IllegalArgumentException, as
		// ParamConverter requires; Jersey then gives the parameter's default instead of a 404.
		final Matcher matcher = PATTERN.matcher(value == null ? "" : value);
		if (matcher.matches()) {
			final Class<? extends T> desiredClass = makeClass(matcher.group(1));
			// With no parentheses, group 3 is null, and the no-argument constructor is used below.
			final String param = matcher.group(3);
			if (param != null) {
				return instantiateWithParam(desiredClass, param);
			} else {
				try {
					// Requires an accessible no-argument constructor; otherwise the error is
					// reported as IllegalArgumentException.
					return desiredClass.newInstance();
				} catch (InstantiationException | IllegalAccessException e) {
					throw new IllegalArgumentException(String.format("%s should have default constructor.", desiredClass.getName()));
				}
			}
		}
		throw new IllegalArgumentException(String.format("%s should be FQN of %s subclass or its shortcut optionally followed by parameter value in parentheses", value, superClass));
	}
	
	/**
	 * Tries constructors in the order int, double, String. For "3" an int constructor is used if
	 * present, then a double one with 3.0, then a String one with "3". For "0.5", parseInt throws
	 * NumberFormatException, which is an IllegalArgumentException and so is caught, and the double
	 * path follows. An exception thrown inside a constructor also moves on to the next attempt.
	 */
	private T instantiateWithParam(Class<? extends T> desiredClass,	String param) {
		try {
			final int intParam = Integer.parseInt(param);
			final Constructor<? extends T> constructor = desiredClass.getConstructor(int.class);
			return constructor.newInstance(intParam);
		} catch (NoSuchMethodException | 
				SecurityException | 
				InstantiationException | 
				IllegalAccessException | 
				IllegalArgumentException | 
				InvocationTargetException parseIntException) {
			try {
				final double doubleParam = Double.parseDouble(param);
				final Constructor<? extends T> constructor = desiredClass.getConstructor(double.class);
				return constructor.newInstance(doubleParam);
			} catch (NoSuchMethodException | 
					SecurityException | 
					InstantiationException | 
					IllegalAccessException | 
					IllegalArgumentException | 
					InvocationTargetException parseDoubleException) {
				try {
					final Constructor<? extends T> constructor = desiredClass.getConstructor(String.class);
					return constructor.newInstance(param);
				} catch (InstantiationException 
						| IllegalAccessException
						| NoSuchMethodException
						| SecurityException
						| IllegalArgumentException
						| InvocationTargetException e) {
					// Reached only after all three attempts have failed, although the message
					// names only the String constructor.
					throw new IllegalArgumentException(String.format("Cannot use constructor from String in class %s.", desiredClass.getName()));
				}
			}
		}	
	}
	
	private Class<? extends T> makeClass(String className) {
		// A shortcut key takes precedence over a class with the same name.
		if (shortcuts.containsKey(className)) {
			return shortcuts.get(className);
		} 
		try {
			// Loads the class with this class's loader and without running its static initializer.
			// asSubclass rejects a class outside the supertype, and that rejection is reported as
			// IllegalArgumentException.
			final Class<?> loadedClass = Class.forName(className, false, InstanceConverter.class.getClassLoader());
			return loadedClass.asSubclass(superClass);
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IllegalArgumentException(String.format("%s should be either valid shortcut value or FQN of %s subclass.", className, superClass));
		}
	}
}
