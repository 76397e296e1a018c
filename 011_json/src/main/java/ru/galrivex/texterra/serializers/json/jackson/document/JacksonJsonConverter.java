/*
 * Delegates both directions to an ObjectMapper for a fixed target class, so plain value objects
 * can sit inside annotation converters; the document text is ignored.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JacksonJsonConverter<T> implements IJsonConverter<T>{
    private final ObjectMapper jackson;
    private final Class<T> type;

    public JacksonJsonConverter(ObjectMapper jackson, Class<T> type) {
        this.jackson = jackson;
        this.type = type;
    }

    @Override
    public T fromJson(String text, JsonNode node) {
        try {
            return jackson.treeToValue(node, type);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JsonNode toJson(T object) {
        return jackson.valueToTree(object);
    }
}
