/*
 * Writes a concept set as one JSON object whose keys are the concepts' string ids and whose values
 * are objects holding each concept's attributes grouped by attribute class. Values of the same
 * class are deduplicated into a set, then written as a bare value when one remains or as an array
 * when several do. Reading this form back is not supported.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.serializers.json.datamodel.AttributedConceptSet;
import ru.galrivex.texterra.serializers.json.utils.AttributedConceptConverter;
import ru.galrivex.texterra.serializers.json.utils.ConceptDelimeterConverter;

public class AttributedConceptSetAsObjectSerializer implements IJacksonSerializer<AttributedConceptSet> {
    @Override
    public void serialize(AttributedConceptSet value, JsonGenerator gen, SerializerProvider provider)
            throws IOException {

        gen.writeStartObject();
        // Concepts are visited in the set's iteration order, which fixes the order of fields in
        // the output object.
        for (AttributedConcept concept : value.getConcepts()) {
            String conceptStr = getIdString(concept);
            gen.writeFieldName(conceptStr);
            serialize(concept.getAllAttributes(), gen);
        }
        gen.writeEndObject();
    }

    private void serialize(List<IAttribute> attributeList, JsonGenerator gen) throws IOException {
        gen.writeStartObject();
        // groupingBy collects into a HashMap, so attribute fields come out in hash order rather
        // than list order; equal values of one class, such as two identical synonyms, collapse
        // into one set element.
        Map<Class<? extends IAttribute>, Set<Object>> groupedAttrs = attributeList.stream()
                .collect(Collectors.groupingBy(IAttribute::getClass,
                        Collectors.mapping(AttributeValueConverter::getValue, Collectors.toSet())));
        for (Map.Entry<Class<? extends IAttribute>, Set<Object>> entry : groupedAttrs.entrySet()) {
            gen.writeFieldName(AttributedConceptConverter.get(entry.getKey()));
            gen.writeObject(convertAttributeValues(entry.getValue()));
        }
        gen.writeEndObject();
    }

    // A single value is written as is, several values as a collection.
    private Object convertAttributeValues(Set values) {
        // Groups built by groupingBy are never empty, so case 0 is not reached from serialize; a
        // lone title value is written as a scalar while two distinct synonym values become a JSON
        // array.
        switch (values.size()) {
            case 0:
                return null;
            case 1:
                return values.iterator().next();
            default:
                return values;
        }
    }

    private String getIdString(AttributedConcept attributedConcept) {
        return ConceptDelimeterConverter.stringify(attributedConcept.getConcept());
    }

    /**
     * Always throws UnsupportedOperationException, since this class only writes.
     */
    @Override
    public AttributedConceptSet deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        throw new UnsupportedOperationException();
    }
}
