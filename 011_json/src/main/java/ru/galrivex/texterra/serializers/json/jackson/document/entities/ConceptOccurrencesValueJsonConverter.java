/*
 * Serializes a concept together with the phrases where it occurs as one JSON object with a
 * "concept" field and an "occurrences" array, and parses that shape back. The injected converters
 * write and read both parts, so the JSON for a concept or a phrase is whatever those converters
 * produce. On read, the original text is passed to both converters unchanged.
 */
package ru.galrivex.texterra.serializers.json.jackson.document.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.serializers.json.jackson.document.IJsonConverter;

/**
 * Converts ConceptOccurrencesValue 
 * annotations (single {@link Concept} and a list of 
 * {@link DisambiguatedPhrase}) to/from JSON.
 *
 * @see ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences.ConceptOccurrencesValue
 */
public final class ConceptOccurrencesValueJsonConverter 
	implements IJsonConverter<ConceptOccurrences.ConceptOccurrencesValue> {
	
	private static final String CONCEPT = "concept";
	private static final String OCCURRENCES = "occurrences";
	
	/**
	 * Converters supplied by the caller; this class only arranges their output inside the wrapping
	 * object and never inspects the concept or phrase JSON itself.
	 */
	private final IJsonConverter<Concept> conceptConverter;
	private final IJsonConverter<DisambiguatedPhrase> occurrenceConverter;
	
	public ConceptOccurrencesValueJsonConverter(IJsonConverter<Concept> conceptConverter,
			IJsonConverter<DisambiguatedPhrase> occurrenceConverter) {
		this.conceptConverter = conceptConverter;
		this.occurrenceConverter = occurrenceConverter;
	}

	@Override
	public ConceptOccurrences.ConceptOccurrencesValue fromJson(String originalText, JsonNode json) {
		// The input must be an object node; any other node type fails here with
		// ClassCastException.
		ObjectNode objectNode = (ObjectNode) json;
		
		Concept concept = conceptConverter.fromJson(originalText, objectNode.get(CONCEPT));
		
		List<DisambiguatedPhrase> occurrences = new ArrayList<>();
		JsonNode occurrencesJson = objectNode.get(OCCURRENCES);
		// Array order is kept, so occurrences come back in the order they were written, and an
		// empty array gives an empty list.
		for (JsonNode occurrenceJson: occurrencesJson) {
			occurrences.add(occurrenceConverter.fromJson(originalText, occurrenceJson));
		}
		
		return new ConceptOccurrences.ConceptOccurrencesValue(concept, occurrences);
	}

	@Override
	public JsonNode toJson(ConceptOccurrences.ConceptOccurrencesValue conceptOccurrences) {
		
		ObjectNode objectNode = JsonNodeFactory.instance.objectNode();
		objectNode.set(CONCEPT, conceptConverter.toJson(conceptOccurrences.getConcept()));
		ArrayNode occurrencesJson = JsonNodeFactory.instance.arrayNode();
		// Each phrase is converted on its own and appended, so the array follows the order of the
		// value's occurrence list.
		for (DisambiguatedPhrase disambiguatedPhrase: conceptOccurrences.getOccurrences()) {
			occurrencesJson.add(occurrenceConverter.toJson(disambiguatedPhrase));
		}
		objectNode.set(OCCURRENCES, occurrencesJson);
		
		return objectNode;
	}
}
