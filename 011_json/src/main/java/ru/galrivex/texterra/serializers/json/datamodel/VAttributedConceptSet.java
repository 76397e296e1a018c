/*
 * Declares the read-only view of a concept set, exposing its concepts as a single
 * constructor-parameter property.
 */
package ru.galrivex.texterra.serializers.json.datamodel;

import java.util.Set;

import org.immutables.value.Value;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;

@Value.Immutable
interface VAttributedConceptSet {
    @Value.Parameter
    Set<AttributedConcept> getConcepts();
}
