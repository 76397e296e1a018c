/*
 * Writes a domain as a bare JSON string holding its name and reads such a string back into a new
 * Domain, so neither direction uses field names.
 */
package ru.galrivex.texterra.serializers.json.jackson.entities;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;

/**
 * Converts {@link ru.galrivex.texterra.core.common.concept.Domain}-s to/from JSON.
 */
public final class DomainJacksonSerializer implements IJacksonSerializer<Domain> {

    @Override
    public void serialize(Domain domain, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
        gen.writeString(domain.getDomainName());
    }

    @Override
    public Domain deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // readValueAs binds the current token as a String, and the Domain is rebuilt from that
        // name alone.
        return new Domain(p.readValueAs(String.class));
    }
}
