/*
 * Wraps a Simple XML Persister behind ISerializer. The constructor binds the given converters into
 * a registry and layers a RegistryStrategy over TexterraNLPStrategy. It also sets four-space
 * indentation and hyphenated names. Both read and write delegate to the persister and rethrow any
 * exception as TexterraSystemException.
 */
package ru.galrivex.texterra.core.nlp.serializers.simple;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.HyphenStyle;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;

/**
 * Default implementation of the serializer interface.
 */
public class SimpleSerializer implements ISerializer {

	private static final int INDENTATION_SIZE = 4;
	
	/**
	 * Built once in the constructor and used by every read and write call.
	 */
	protected final Serializer serializer;
	
	public SimpleSerializer(Map<Class<?>, Converter<?>> converters) {
		Registry registry = buildRegistry(converters);
		// The registry is consulted first, and classes without a bound converter fall back to
		// TexterraNLPStrategy.
		Strategy strategy = new RegistryStrategy(registry, new TexterraNLPStrategy());
		// HyphenStyle renders names such as someName as some-name in the XML.
		Format format = new Format(INDENTATION_SIZE, new HyphenStyle());
		serializer = new Persister(strategy, format);
	}

	private Registry buildRegistry(Map<Class<?>, Converter<?>> converters) {
		try {
			Registry registry = new Registry();
			
			// bind declares Exception, hence the try block; a failure on any entry aborts
			// construction with TexterraSystemException.
			for(Map.Entry<Class<?>, Converter<?>> converter : converters.entrySet()) {
				registry.bind(converter.getKey(), converter.getValue());
			}
			
			return registry;
		} catch (Exception e) {
			throw new TexterraSystemException(e);
		}
	}
	
	@Override
	public void write(Object obj, OutputStream out) {
		try {
			serializer.write(obj, out);
		} catch (Exception e) {
			throw new TexterraSystemException(e);
		}
	}

	@Override
	public <T> T read(Class<T> c, InputStream in) {
		try {
			return serializer.read(c, in);
		} catch (Exception e) {
			throw new TexterraSystemException(e);
		}
	}
	
	/**
	 * Replaces every '\r' character with a space.
	 * 
	 * @param str source string.
	 * @return string without '\r' characters to be safely serialized.
	 */
	public static String getNormalizedString(String str) {
		// The pattern is a literal carriage-return character, so "a\r\nb" becomes "a \nb" and the
		// line count is kept.
		return str.replaceAll("\r", " ");
	}
}
