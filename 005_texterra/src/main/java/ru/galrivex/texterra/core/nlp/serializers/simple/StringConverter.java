package ru.galrivex.texterra.core.nlp.serializers.simple;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes a String as the text of its node and reads the node text back unchanged.
 */
public class StringConverter implements Converter<String> {

	@Override
	public String read(InputNode node) throws Exception {
		// Returns the node text as it is; no conversion happens in either direction.
		return node.getValue();
	}

	@Override
	public void write(OutputNode node, String value) throws Exception {
		// The value is written as the node's text, not as an attribute.
		node.setValue(value);
	}
}
