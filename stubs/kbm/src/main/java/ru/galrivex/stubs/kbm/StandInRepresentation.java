/*
 * Small stand-in for the knowledge base, which is outside this code: finds the concept titles and
 * synonyms of the data file among a document's tokens.
 */
package ru.galrivex.stubs.kbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.IRepresentation;
import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Commonness;
import ru.galrivex.texterra.core.nlp.datamodel.representation.InfoMeasure;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;

/**
 * The lexicon holds each concept's title (without a trailing "(...)" qualifier, weight 1) and its
 * synonyms (with their weights), compared case-blind by their words (runs of letters and digits).
 * A term candidate is a run of the document's tokens (or of the annotations of the given feature
 * types) whose words are a lexicon entry. Each candidate gets a TermCandidate, a Commonness (each
 * meaning's share of the entry's weight) and an InfoMeasure (log(N / meanings) / log(N), N the
 * number of concepts: 1 for an unambiguous entry). getAllTerms makes every candidate a Term;
 * getTerms only the longest candidate at each place, left to right, without overlaps.
 */
final class StandInRepresentation implements IRepresentation {

    private final Map<String, Map<Concept, Double>> lexicon = new HashMap<>();
    private final int maxWords;
    private final int conceptCount;

    StandInRepresentation(KnowledgeBase kb) {
        int longest = 1;
        for (Concept concept : kb.concepts()) {
            KnowledgeBase.Entry entry = kb.get(concept);
            Map<String, Double> forms = new HashMap<>(entry.synonyms);
            forms.merge(entry.title.replaceFirst("\\s*\\(.*\\)$", ""), 1.0, Double::sum);
            for (Map.Entry<String, Double> form : forms.entrySet()) {
                List<String> words = words(form.getKey());
                longest = Math.max(longest, words.size());
                lexicon.computeIfAbsent(String.join(" ", words), key -> new TreeMap<>())
                        .merge(concept, form.getValue(), Double::sum);
            }
        }
        this.maxWords = longest;
        this.conceptCount = kb.concepts().size();
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    @Override
    public Collection<Class<? extends IAnnotation>> getRequiredInputs() {
        return Collections.singleton(IToken.class);
    }

    @Override
    public INLPDocument getTerms(INLPDocument document, Collection<Class<? extends IAnnotation>> featuresTypes) {
        return annotate(document, featuresTypes, false);
    }

    @Override
    public INLPDocument getAllTerms(INLPDocument document, Collection<Class<? extends IAnnotation>> featuresTypes) {
        return annotate(document, featuresTypes, true);
    }

    private INLPDocument annotate(INLPDocument document, Collection<Class<? extends IAnnotation>> featuresTypes,
            boolean allTerms) {
        List<IAnnotation> units = new ArrayList<>();
        for (Class<? extends IAnnotation> type : featuresTypes.isEmpty() ? getRequiredInputs() : featuresTypes) {
            units.addAll(document.getAnnotations(type));
        }
        units.sort(new INLPDocument.AnnotationsComparator());
        Set<String> knownCandidates = new HashSet<>();
        for (TermCandidate candidate : document.getAnnotations(TermCandidate.class)) {
            knownCandidates.add(candidate.getStart() + ":" + candidate.getEnd());
        }
        List<IAnnotation> added = new ArrayList<>();
        int termEnd = -1;
        for (int i = 0; i < units.size(); i++) {
            List<String> words = new ArrayList<>();
            int[] longest = null;
            for (int j = i; j < units.size(); j++) {
                List<String> unitWords = words(units.get(j).getText());
                words.addAll(unitWords);
                if (unitWords.isEmpty() || words.size() > maxWords) {
                    break;
                }
                Map<Concept, Double> meanings = lexicon.get(String.join(" ", words));
                if (meanings == null) {
                    continue;
                }
                int start = units.get(i).getStart();
                int end = units.get(j).getEnd();
                if (knownCandidates.add(start + ":" + end)) {
                    added.add(new TermCandidate(document, start, end));
                }
                added.add(new Commonness(document, start, end, commonness(meanings)));
                added.add(new InfoMeasure(document, start, end,
                        Math.log((double) conceptCount / meanings.size()) / Math.log(conceptCount)));
                if (allTerms) {
                    added.add(new Term(document, start, end));
                } else if (start >= termEnd) {
                    longest = new int[] {start, end};
                }
            }
            if (longest != null) {
                added.add(new Term(document, longest[0], longest[1]));
                termEnd = longest[1];
            }
        }
        return document.withAnnotations(added);
    }

    private static Map<Concept, Double> commonness(Map<Concept, Double> meanings) {
        double total = 0;
        for (double weight : meanings.values()) {
            total += weight;
        }
        Map<Concept, Double> result = new TreeMap<>();
        for (Map.Entry<Concept, Double> meaning : meanings.entrySet()) {
            result.put(meaning.getKey(), meaning.getValue() / total);
        }
        return result;
    }
}
