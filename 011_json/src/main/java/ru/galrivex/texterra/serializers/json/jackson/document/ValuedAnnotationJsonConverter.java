/*
 * Converts annotations that carry a value. The span helper writes start and end, and a nested
 * value converter writes the value under "value" in the same object, as in {"start": 0, "end": 4,
 * "value": ...}. Reading reverses this and calls the class's public constructor that takes an
 * IAnnotation span and the value class.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Constructor;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

public final class ValuedAnnotationJsonConverter<VA extends IValuedAnnotation<V>, V> implements IJsonConverter<VA> {
    private static final String VALUE = "value";

    private final SpanJsonConverterHelper spanConverter = new SpanJsonConverterHelper();
    private final Constructor<VA> constructor;
    private final IJsonConverter<V> valueConverter;

    public ValuedAnnotationJsonConverter(Class<VA> type, Class<V> valueType, IJsonConverter<V> valueConverter) {
        try {
            // getConstructor matches the exact value class given, so a constructor declared with a
            // supertype of it is not found and construction throws.
            constructor = type.getConstructor(IAnnotation.class, valueType);
            this.valueConverter = valueConverter;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public VA fromJson(String text, JsonNode node) {
        try {
            IAnnotation span = spanConverter.fromJson(text, (ObjectNode) node);
            // A missing value field reaches the value converter as null.
            V value = valueConverter.fromJson(text, node.get(VALUE));
            return constructor.newInstance(span, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JsonNode toJson(VA annotation) {
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        result.setAll(spanConverter.toJson(annotation));
        result.set(VALUE, valueConverter.toJson(annotation.getValue()));
        return result;
    }
}
