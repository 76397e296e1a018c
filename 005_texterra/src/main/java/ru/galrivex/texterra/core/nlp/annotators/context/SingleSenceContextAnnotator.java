package ru.galrivex.texterra.core.nlp.annotators.context;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.MeaningPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.SingleSenceSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.WeightedSemanticContextValue;

/**
 * Annotator which builds context for concepts.
 *
 * Semantic context is determined as each {@link Concept}, which is linked to {@link INLPDocument},
 *  has only one possible meaning (In other words, has only one linked {@link Concept} annotation
 *  in {@link MeaningPhrase} annotation). <br>
 * Annotator requires {@link MeaningPhrase} annotations. <br>
 * Produces {@link SingleSenceSemanticContext} annotations.
 */
public final class SingleSenceContextAnnotator implements ISerializableAnnotator<SingleSenceSemanticContext> {

    private static final long serialVersionUID = -7394053122904777149L;

    @Override
    public Collection<SingleSenceSemanticContext> annotate(final INLPDocument doc) {
        // Collect and put to list all concepts from all MeaningPhrase annotations in doc,
        // which have only 1 possible meaning
        final List<Concept> conceptlist = new LinkedList<>();
        // Phrases with zero or several meanings contribute nothing; only unambiguous ones enter
        // the context.
        for (final MeaningPhrase phrase : doc.getAnnotations(MeaningPhrase.class)) {
            final Set<Concept> meanings = phrase.getMeanings();
            // If it's only one possible meaning - adding it to list
            if (meanings.size() == 1) {
                // A list is used rather than a set, so a concept that is the single meaning of
                // several phrases is added once per phrase; the weighted value receives these
                // repeats.
                conceptlist.addAll(meanings);
            }
        }

        // One annotation per document, even when no phrase qualifies and the list is empty.
        return Collections.singletonList(new SingleSenceSemanticContext(doc, new WeightedSemanticContextValue(conceptlist)));
    }

}
