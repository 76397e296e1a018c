package ru.galrivex.texterra.core.nlp.annotators.context;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.KeyconceptsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.WeightedSemanticContextValue;

/**
 * Annotator which builds context for concepts.
 *
 * Semantic context is determined as each {@link Concept} of the {@link ConceptOccurrences}
 * annotations of {@link INLPDocument}, weighted by the number of its occurrences, so that a
 * concept named more often is more key to the document. <br>
 * Annotator requires {@link ConceptOccurrences} annotations. <br>
 * Produces {@link KeyconceptsSemanticContext} annotations.
 */
public final class KeyconceptsContextAnnotator implements ISerializableAnnotator<KeyconceptsSemanticContext> {

    /**
     * The serial version is fixed, so changing it breaks reading of annotators that were
     * serialized before.
     */
    private static final long serialVersionUID = 2690327126871413095L;

    @Override
    public Collection<KeyconceptsSemanticContext> annotate(final INLPDocument doc) {
        // Collect to list each concept once per its occurrence, so the weighted value counts
        // them: a concept named twice gets 2.0, one named once 1.0.
        final List<Concept> conceptlist = new LinkedList<>();
        // A concept carried by several ConceptOccurrences annotations is added once for each
        // occurrence of each of them, so its counts add up.
        for (final ConceptOccurrences occurrences : doc.getAnnotations(ConceptOccurrences.class)) {
            // An annotation with no occurrences adds nothing to the list.
            conceptlist.addAll(Collections.nCopies(occurrences.getOccurrences().size(), occurrences.getConcept()));
        }

        // One annotation per document, even when no concept occurs and the list is empty.
        return Collections.singletonList(new KeyconceptsSemanticContext(doc, new WeightedSemanticContextValue(conceptlist)));
    }

}
