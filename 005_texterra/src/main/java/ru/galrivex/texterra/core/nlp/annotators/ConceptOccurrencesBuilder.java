package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * This class collects disambiguated phrases for the document by concept,
 * and creates maps from entity to all occurences of this entity in the document
 * as a representation in disambiguated phrases.
 * As it works on stored disambiguated phrases it should be used after corresponding entity disambiguator.
 * The created ConceptOccurrence instances are guaranteed to have at least one DisambiguatedPhrase.
 */
public final class ConceptOccurrencesBuilder implements ISerializableAnnotator<ConceptOccurrences> {

    private static final long serialVersionUID = -1866767134297889196L;

    private static class OccurrencesStorage {
        private final IAnnotation baseAnnotation;
        private final Map<Concept, List<DisambiguatedPhrase>> conceptRepresentationsMap = new HashMap<>();

        public OccurrencesStorage(IAnnotation baseAnnotation) {
            this.baseAnnotation = baseAnnotation;
        }

        void addOccurence(Concept concept, DisambiguatedPhrase representation) {
            // The phrase must refer to the same concept it is filed under; this is only checked
            // when assertions are enabled.
            assert representation.getValue().equals(concept);
            // Each concept gets a list only when it first appears, which keeps every built
            // occurrence non-empty.
            if (conceptRepresentationsMap.containsKey(concept)) {
                List<DisambiguatedPhrase> listRepresentations = conceptRepresentationsMap.get(concept);
                listRepresentations.add(representation);
            } else {
                List<DisambiguatedPhrase> listRepresentations = new LinkedList<DisambiguatedPhrase>();
                listRepresentations.add(representation);
                conceptRepresentationsMap.put(concept, listRepresentations);
            }
        }

        List<ConceptOccurrences> build() {
            List<ConceptOccurrences> result = new ArrayList<>(conceptRepresentationsMap.size());
            // Output order follows HashMap iteration, so it is not tied to document order.
            for (Concept concept : conceptRepresentationsMap.keySet()) {
                List<DisambiguatedPhrase> listRepresentations = conceptRepresentationsMap.get(concept);
                result.add(new ConceptOccurrences(baseAnnotation, concept, listRepresentations));
            }
            return result;
        }
    }

    @Override
    public Collection<ConceptOccurrences> annotate(INLPDocument doc) {
        // All occurrences share one base annotation that covers the whole document.
        OccurrencesStorage storage = new OccurrencesStorage(new Annotation(doc));
        for (DisambiguatedPhrase phrase : doc.getAnnotations(DisambiguatedPhrase.class)) {
                storage.addOccurence(phrase.getValue(), phrase);
        }
        return storage.build();
    }


}
