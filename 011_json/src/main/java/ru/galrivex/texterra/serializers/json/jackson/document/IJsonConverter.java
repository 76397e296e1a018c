/*
 * Converts values to and from Jackson trees, given the document text.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.JsonNode;

public interface IJsonConverter<T> {
    T fromJson(String text, JsonNode node);

    JsonNode toJson(T object);
}
