/*
 * Holds a class-to-converter map and passes it to each SimpleSerializer it creates. The
 * constructors chain so that the String converter is always installed first. Walker variants then
 * add a Concept converter tied to that walker, and caller maps are applied last, so they replace
 * defaults for the same class.
 */
package ru.galrivex.texterra.core.nlp.serializers.simple;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.convert.Converter;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;
import ru.galrivex.texterra.core.nlp.serializers.ISerializerFactory;

public class SimpleSerializerFactory implements ISerializerFactory {
	
	private final Map<Class<?>, Converter<?>> converters;
	
	public SimpleSerializerFactory() {
		converters = new HashMap<Class<?>, Converter<?>>();
		converters.putAll(getDefaultConverters());
	}
		
	public SimpleSerializerFactory(Map<Class<?>, Converter<?>> converters) {
		this();
		// Applied after the defaults, so a caller entry for String.class replaces StringConverter.
		this.converters.putAll(converters);
	}	
	
	public SimpleSerializerFactory(IKBWalker kbwalker) {
		this();
		converters.putAll(getDefaultKBConverters(kbwalker));
	}
	
	public SimpleSerializerFactory(IKBWalker kbwalker, Map<Class<?>, Converter<?>> converters) {
		// Order is default String converter, then the walker's Concept converter, then the caller
		// map, which may override either one.
		this(kbwalker);		
		this.converters.putAll(converters);
	}	
		
	@Override
	public SimpleSerializer create(){
		// Each call builds a fresh registry and persister from the current map.
		return new SimpleSerializer(converters);
	}

	private Map<Class<?>, Converter<?>> getDefaultConverters() {
		Map<Class<?>, Converter<?>> converters = new HashMap<Class<?>, Converter<?>>();
		
		converters.put(String.class, new StringConverter());
		
		return converters;
	}

	private Map<Class<?>, Converter<?>> getDefaultKBConverters(IKBWalker kbwalker) {
		Map<Class<?>, Converter<?>> converters = new HashMap<Class<?>, Converter<?>>();
		
		converters.put(Concept.class, new ConceptConverter(kbwalker));
		
		return converters;
	}

}
