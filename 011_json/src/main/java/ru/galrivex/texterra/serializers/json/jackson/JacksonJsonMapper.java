/*
 * Adapts an IJacksonSerializer into Jackson's serializer and deserializer types for a fixed class,
 * so one object supplies both directions. Each getter returns a new anonymous StdSerializer or
 * StdDeserializer that forwards every call to the wrapped serializer.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public final class JacksonJsonMapper<T> {
    private final Class<T> type;
    private final IJacksonSerializer<T> serializer;

    public JacksonJsonMapper(Class<T> type, IJacksonSerializer<T> serializer) {
        this.type = type;
        this.serializer = serializer;
    }

    /**
     * The class passed to StdSerializer is what Jackson reports as the handled type; the wrapper
     * keeps no state beyond its reference to the outer mapper.
     */
    public JsonSerializer<T> getSerializer() {
        return new StdSerializer<T>(type) {
            // StdSerializer and StdDeserializer are Serializable, hence the explicit ids on both
            // anonymous subclasses.
            private static final long serialVersionUID = 5308276188921089729L;

            @Override
            public void serialize(T value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                JacksonJsonMapper.this.serializer.serialize(value, gen, provider);
            }
        };
    }

    public JsonDeserializer<T> getDeserializer() {
        return new StdDeserializer<T>(type) {
            private static final long serialVersionUID = 5870322068475979541L;

            @Override
            public T deserialize(JsonParser p, DeserializationContext ctxt)
                    throws IOException, JsonProcessingException {
                return JacksonJsonMapper.this.serializer.deserialize(p, ctxt);
            }
        };
    }
}
