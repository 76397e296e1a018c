package ru.galrivex.texterra.core.nlp.annotators.context;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.AllDocumentMeaningsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.MeaningPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.SemanticContextValue;

/**
 * Annotator which builds context for concepts.
 *
 * Semantic context is determined as each {@link Concept}, which is linked to {@link INLPDocument}
 * (And any contained annotation in it). <br>
 * Annotator requires {@link MeaningPhrase} annotations. <br>
 * Produces {@link AllDocumentMeaningsSemanticContext} annotations.
 */
public final class AllDocumentConceptsContextAnnotator implements ISerializableAnnotator<AllDocumentMeaningsSemanticContext> {

    private static final long serialVersionUID = 5116136052149305372L;

    @Override
    public Collection<AllDocumentMeaningsSemanticContext> annotate(final INLPDocument doc) {
        // Collect and put to set all concepts from all MeaningPhrase annotations in doc
        final Set<Concept> setOfAllConcepts = new HashSet<>();
        // Concepts are merged into a set, so a concept linked by several phrases appears once;
        // with no phrases the result still holds one annotation with an empty set.
        for (final MeaningPhrase phrase : doc.getAnnotations(MeaningPhrase.class)) {
            final Set<Concept> meanings = phrase.getMeanings();
            setOfAllConcepts.addAll(meanings);
        }

        // Exactly one context annotation is produced per document, covering the whole document.
        return Collections.singletonList(new AllDocumentMeaningsSemanticContext(doc, new SemanticContextValue(setOfAllConcepts)));
    }

}
