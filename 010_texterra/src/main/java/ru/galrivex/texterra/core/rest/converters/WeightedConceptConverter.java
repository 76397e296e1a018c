/*
 * Parses a "concept:weight" string into a WeightedConcept and writes one back the same way. The
 * concept part goes to a Concept converter obtained once per provider. getConverter answers only
 * for WeightedConcept types and returns null for any other, which tells the JAX-RS runtime that
 * this provider does not handle that type. Every converter it returns shares that one Concept
 * converter.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.rest.WeightedConcept;

/**
 * Converter that delegates to a ConceptConverter and converts
 * "conceptString:weight" to WeightedConcept
 */
public class WeightedConceptConverter implements ParamConverterProvider {

    /**
     * Asks ConceptConverter for its Concept converter by passing Concept.class as the raw type;
     * every converter this provider returns uses this one instance.
     */
    private final ParamConverter<Concept> CONVERTER = new ConceptConverter()
            .getConverter(Concept.class, Concept.class, Concept.class.getAnnotations());

    @Override
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType,
                                              Annotation[] annotations) {
        if (WeightedConcept.class.isAssignableFrom(rawType)) {
            return new ParamConverter<T>() {
                private static final String DELIMITER = ":";

                @Override
                public T fromString(String weightedConcept) {
                    // lastIndexOf keeps any earlier colons inside the concept part, so "a:b:0.5"
                    // gives concept "a:b" and weight 0.5.
                    int weightStart = weightedConcept.lastIndexOf(DELIMITER);
                    if (weightStart < 0) {
                        throw new IllegalArgumentException(
                                "Weighted concept should contain weight after delimiter '" + DELIMITER + "'");
                    }
                    // A weight part that is not a number makes parseDouble throw
                    // NumberFormatException before the concept is parsed.
                    double weight = Double.parseDouble(weightedConcept.substring(weightStart + 1));
                    Concept concept = CONVERTER.fromString(weightedConcept.substring(0, weightStart));
                    return rawType.cast(new WeightedConcept(concept, weight));
                }

                @Override
                public String toString(T value) {
                    WeightedConcept weightedConcept = (WeightedConcept) value;
                    // The weight is written with Double's default string form, for example 0.5
                    // becomes "0.5", which fromString parses back.
                    return CONVERTER.toString(weightedConcept.getConcept()) + DELIMITER + weightedConcept.getWeight();
                }
            };
        }
        return null;
    }
}
