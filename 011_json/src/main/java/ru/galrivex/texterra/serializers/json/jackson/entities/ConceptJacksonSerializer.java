/*
 * Writes a concept as an object holding its kb name under "kb-name" and its id under "id", and
 * reads that object back into a new Concept.
 */
package ru.galrivex.texterra.serializers.json.jackson.entities;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;

/**
 * Converts {@link ru.galrivex.texterra.core.common.concept.Concept}-s to/from JSON.
 */
public final class ConceptJacksonSerializer implements IJacksonSerializer<Concept> {
	private static final String KB_NAME = "kb-name";
	private static final String ID = "id";

	@Override
	public void serialize(Concept concept, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
		// The generator's codec must be an ObjectMapper, as it is when an ObjectMapper created the
		// generator; the mapper only builds the tree written below.
		ObjectMapper mapper = (ObjectMapper) gen.getCodec();
		ObjectNode result = mapper.createObjectNode()
				.put(KB_NAME, concept.getKbName())
				.put(ID, concept.getId());
		gen.writeTree(result);
	}

	@Override
	public Concept deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		ObjectNode node = (ObjectNode) p.readValueAsTree();
		// The input must be an object node, and the id field is read with asInt, so its value must
		// fit an int.
		return new Concept(node.get(KB_NAME).asText(), node.get(ID).asInt());
	}
}
