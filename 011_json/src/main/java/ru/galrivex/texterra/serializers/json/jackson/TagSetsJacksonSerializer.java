/*
 * Plugs TagSetsJacksonSerializerHelper into the IJacksonSerializer contract: writing turns the tag
 * into an object tree of type alias and tag text, and reading takes the next value as an object
 * tree and rebuilds the tag from it. The helper is built once per instance from the given aliases.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public final class TagSetsJacksonSerializer<T> implements IJacksonSerializer<T> {
    private final TagSetsJacksonSerializerHelper<T> serializer;

    public TagSetsJacksonSerializer(TagSetsJacksonSerializerHelper.TagSetsAliases<T> aliases) {
        this.serializer = new TagSetsJacksonSerializerHelper<>(aliases);
    }

    @Override
    public void serialize(T tag, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // The generator's codec must be an ObjectMapper for the helper to create nodes.
        ObjectMapper mapper = (ObjectMapper) gen.getCodec();
        gen.writeTree(serializer.toJson(tag, mapper));
    }

    @Override
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectNode node = (ObjectNode) p.readValueAsTree();
        return serializer.fromJson(node);
    }
}
