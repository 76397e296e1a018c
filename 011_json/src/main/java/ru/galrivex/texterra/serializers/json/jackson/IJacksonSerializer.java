/*
 * Pairs a write method and a read method for one type over Jackson's streaming generator and
 * parser; JacksonJsonMapper adapts any implementation into Jackson serializer and deserializer
 * objects.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public interface IJacksonSerializer<T> {
    void serialize(T value, JsonGenerator gen, SerializerProvider provider) throws IOException;

    T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException;
}
