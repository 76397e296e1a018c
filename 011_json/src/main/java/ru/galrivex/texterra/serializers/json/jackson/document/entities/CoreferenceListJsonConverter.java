/*
 * Writes coreferences as a flat JSON array of spans and rebuilds the links between them on read.
 * On write, an element whose value has an antecedent gets a "value" field holding only that
 * antecedent's span, and any other element is written as a bare span. On read, fromJson splits the
 * elements into bare spans and pairs of an anaphor span with its target span. createCoreferences
 * then links each pair by looking the target up among the spans already built, so a link survives
 * only if the span parsed from "value" equals the span of the element it names.
 */
package ru.galrivex.texterra.serializers.json.jackson.document.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Anaphor;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Antecedent;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.serializers.json.jackson.document.IJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.SpanJsonConverterHelper;

/**
 * Converts coreference annotations ({@link ru.galrivex.texterra.core.nlp.datamodel.anaphora.Anaphor}
 * and {@link ru.galrivex.texterra.core.nlp.datamodel.anaphora.Antecedent}) to/from JSON.
 *
 * Method {@code toJson} converts an {@code Anaphor} to a span JSON object
 * with the additional {@code value} field which contains
 * a span JSON object serialized from its {@code Antecedent}.
 *
 * Method {@code fromJson} resolves coreference chains during
 * deserialization.
 *
 * @see ru.galrivex.texterra.core.nlp.datamodel.anaphora.Anaphor
 * @see ru.galrivex.texterra.core.nlp.datamodel.anaphora.Antecedent
 */
public final class CoreferenceListJsonConverter implements IJsonConverter<List<ICoreference>> {
    private static final String VALUE = "value";

    private final SpanJsonConverterHelper spanConverter = new SpanJsonConverterHelper();

    @Override
    public List<ICoreference> fromJson(String originalText, JsonNode json) {
        // Elements without a "value" field start chains; every other element maps its own span to
        // the span it refers to, and equal spans collapse into one entry.
        Set<IAnnotation> antecedentSpans = new HashSet<>();
        Map<IAnnotation,IAnnotation> anaphorSpans = new HashMap<>();
        for (JsonNode coreferenceJson : json) {
            IAnnotation span = spanConverter.fromJson(originalText, (ObjectNode)coreferenceJson);
            JsonNode antecedentJson = coreferenceJson.get(VALUE);
            if (antecedentJson != null) {
                IAnnotation antecedent = spanConverter.fromJson(originalText, (ObjectNode)antecedentJson);
                anaphorSpans.put(span, antecedent);
            } else {
                antecedentSpans.add(span);
            }
        }
        return createCoreferences(antecedentSpans, anaphorSpans);
    }

    private List<ICoreference> createCoreferences(Set<IAnnotation> antecedentSpans,
                                                  Map<IAnnotation, IAnnotation> anaphorSpans) {
        // Maps each span to the coreference built for it; lookups rely on the equals and hashCode
        // of the parsed spans.
        Map<IAnnotation,ICoreference> result = new HashMap<>();
        for (IAnnotation antecedentSpan : antecedentSpans) {
            result.put(antecedentSpan, new Antecedent(antecedentSpan));
        }
        // Resolve anaphors whose antecedent is already known until nothing changes
        boolean stop;
        // Passes repeat until one makes no progress, because an anaphor can point at another
        // anaphor that is not built yet. Example: A is bare, B points to A and C points to B; if C
        // is visited before B in the first pass it waits, B is built, the second pass builds C and
        // a third pass changes nothing and stops. Each pass either removes an entry or ends the
        // loop, so it terminates.
        do {
            stop = true;
            Iterator<Map.Entry<IAnnotation, IAnnotation>> iter = anaphorSpans.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<IAnnotation,IAnnotation> entry = iter.next();
                ICoreference antecedent = result.get(entry.getValue());
                if (antecedent != null) {
                    IAnnotation anaphorSpan = entry.getKey();
                    result.put(anaphorSpan, new Anaphor(anaphorSpan, antecedent));
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the map is being walked.
                    iter.remove();
                    stop = false;
                }
            }
        } while (!stop);
        // Entries left over point at spans that never appeared or that form a cycle among
        // themselves; Validate then throws IllegalArgumentException listing their target spans.
        Validate.isTrue(anaphorSpans.isEmpty(), "Unresolved spans: %s", anaphorSpans.values());
        // The list follows HashMap iteration order, not the order of the input array.
        return ImmutableList.copyOf(result.values());
    }

    @Override
    public JsonNode toJson(List<ICoreference> annotations) {
        ArrayNode result = JsonNodeFactory.instance.arrayNode();
        for (ICoreference coreference : annotations) {
            ObjectNode coreferenceJson = spanConverter.toJson(coreference);
            // Only the antecedent's span is written, not its own chain; reading restores the link
            // by matching that span.
            coreference.getValue().getAntecedent().ifPresent(antecedent ->
                    coreferenceJson.set(VALUE, spanConverter.toJson(antecedent)));
            result.add(coreferenceJson);
        }
        return result;
    }
}
