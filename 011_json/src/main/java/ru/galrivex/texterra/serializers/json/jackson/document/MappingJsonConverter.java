/*
 * Adapts a converter for one type to another type by applying a function after reading and before
 * writing, so a type can reuse the JSON form of a type it converts to. The round trip only returns
 * the same value when the two functions undo each other.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.function.Function;

public final class MappingJsonConverter<T1, T2> implements IJsonConverter<T1> {
    private final IJsonConverter<T2> wrapped;
    private final Function<T2, T1> fromFunction;
    private final Function<T1, T2> toFunction;

    public MappingJsonConverter(IJsonConverter<T2> wrapped, Function<T2, T1> fromFunction, Function<T1, T2> toFunction) {
        this.wrapped = wrapped;
        this.fromFunction = fromFunction;
        this.toFunction = toFunction;
    }

    @Override
    public T1 fromJson(String text, JsonNode node) {
        return fromFunction.apply(wrapped.fromJson(text, node));
    }

    @Override
    public JsonNode toJson(T1 object) {
        return wrapped.toJson(toFunction.apply(object));
    }
}
