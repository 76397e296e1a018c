/*
 * Lifts an element converter to lists by mapping a JSON array element by element in both
 * directions, keeping order. The same document text is passed to every element.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListJsonConverter<T> implements IJsonConverter<List<T>> {
    private final IJsonConverter<T> wrapped;

    public ListJsonConverter(IJsonConverter<T> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<T> fromJson(String text, JsonNode node) {
        List<T> result = new ArrayList<>();
        // An empty array gives an empty list, and each element is converted against the same text,
        // so all the spans refer to one document.
        for (Iterator<JsonNode> it = node.iterator(); it.hasNext(); ) {
            result.add(wrapped.fromJson(text, it.next()));
        }
        return result;
    }

    @Override
    public JsonNode toJson(List<T> objects) {
        ArrayNode result = JsonNodeFactory.instance.arrayNode();
        objects.forEach(object -> result.add(wrapped.toJson(object)));
        return result;
    }
}
