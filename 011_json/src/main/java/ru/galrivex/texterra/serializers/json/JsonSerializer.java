package ru.galrivex.texterra.serializers.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import lombok.RequiredArgsConstructor;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;

/**
 * JSON-serializer implementation. Is capable of serializing 
 * most of the Texterra data structures. 
 */
@RequiredArgsConstructor
final class JsonSerializer implements ISerializer {

	/**
	 * JSON engine.
	 */
	private final ObjectMapper jackson;

	/**
	 * Writes the whole value with the mapper configured by the factory, so the custom module's
	 * serializers and the indent setting apply here.
	 */
	@Override
	public void write(Object obj, OutputStream out) {
		try {
			// Serialize data to the output stream.
			jackson.writeValue(out, obj);
		} catch (IOException e) {
			// Wrap IOException into runtime one.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Checked I/O and JSON parse failures surface as UncheckedIOException, so callers of
	 * ISerializer need no throws clause.
	 */
	@Override
	public <T> T read(Class<T> c, InputStream in) {
		try {
			// Deserialize data from the input stream
			// into object representation.	
			return jackson.readValue(in, c);
		} catch (IOException e) {
			// Wrap IOException into runtime one.
			throw new UncheckedIOException(e);
		}
	}

}
