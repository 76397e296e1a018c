/*
 * Builds annotations of one concrete class from JSON spans by reflection. The span helper reads
 * start and end into a plain annotation, which is then passed to the class's public constructor
 * taking an IAnnotation. Writing goes back through the same helper, so only the two offsets are
 * kept.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Constructor;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * Non-valued annotation converter.
 */
public final class AnnotationJsonConverter<A extends IAnnotation> implements IJsonConverter<A> {
    private final SpanJsonConverterHelper spanConverter = new SpanJsonConverterHelper();
    private final Constructor<A> constructor;

    public AnnotationJsonConverter(Class<A> type) {
        try {
            // The constructor is looked up once here. A class without a public IAnnotation
            // constructor fails at construction with a RuntimeException rather than at the first
            // read.
            constructor = type.getConstructor(IAnnotation.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public A fromJson(String text, JsonNode node) {
        try {
            IAnnotation span = spanConverter.fromJson(text, (ObjectNode) node);
            return constructor.newInstance(span);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public JsonNode toJson(A annotation) {
        return spanConverter.toJson(annotation);
    }
}
