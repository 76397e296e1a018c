/*
 * Reads and writes only the start and end offsets of an annotation, as an object like {"start": 3,
 * "end": 8}. The text is never stored in the node, so reading binds the offsets to the caller's
 * document text.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.NumericNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * A helper class for annotations jackson converters. Converts only spans.
 */
public final class SpanJsonConverterHelper {
    private static final String START = "start";
    private static final String END = "end";

    public IAnnotation fromJson(String text, ObjectNode node) {
        // A missing start or end fails with a NullPointerException and a non-numeric one with a
        // ClassCastException, rather than defaulting to zero.
        return new Annotation(
            text, ((NumericNode) node.get(START)).intValue(), ((NumericNode) node.get(END)).intValue()
        );
    }

    public ObjectNode toJson(IAnnotation annotation) {
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        result.put(START, annotation.getStart());
        result.put(END, annotation.getEnd());
        return result;
    }
}
