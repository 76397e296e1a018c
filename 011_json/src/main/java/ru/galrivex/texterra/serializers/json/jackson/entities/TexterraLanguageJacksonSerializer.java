/*
 * Writes a language as a JSON string holding its language tag and reads it back by looking that
 * tag up in the language manager, so the tag alone identifies a language.
 */
package ru.galrivex.texterra.serializers.json.jackson.entities;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

/**
 * Converts {@link ru.galrivex.texterra.utils.language.ITexterraLanguage}-s to/from JSON.
 *
 * @see ru.galrivex.texterra.utils.language.ITexterraLanguage
 */
public final class TexterraLanguageJacksonSerializer implements IJacksonSerializer<ITexterraLanguage> {
    @Override
    public void serialize(ITexterraLanguage language, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
        gen.writeString(language.getLanguageTag());
    }

    @Override
    public ITexterraLanguage deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // No language object is built here; the result is whatever the manager returns for the tag
        // read from the input.
        return TexterraLanguagesManager.getTexterraLanguage(p.readValueAs(String.class));
    }
}
