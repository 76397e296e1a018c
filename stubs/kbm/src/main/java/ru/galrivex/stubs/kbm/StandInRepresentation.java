/*
 * Small stand-in for the knowledge base, which is outside this code: finds the concept titles and
 * synonyms of the data file among a document's tokens.
 */
package ru.galrivex.stubs.kbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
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
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.MeaningPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Commonness;
import ru.galrivex.texterra.core.nlp.datamodel.representation.InfoMeasure;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;

/**
 * The lexicon holds each concept's title (without a trailing "(...)" qualifier, weight 1) and its
 * synonyms (with their weights), compared case-blind by their words (runs of letters and digits).
 * A term candidate is a run of the document's tokens, or a TermCandidate annotation of the
 * document, whose words are a lexicon entry. Each candidate gets a TermCandidate, a Commonness
 * (each meaning's share of the entry's weight) and an InfoMeasure (log(N / meanings) / log(N), N
 * the number of concepts: 1 for an unambiguous entry). getAllTerms makes every candidate a term;
 * getTerms only the longest candidate at each place, left to right, without overlaps. A term gets
 * a Term and a Frame (its meanings with their commonness). The feature types name the annotation
 * types to add (of these five); without any, all but Frame are added.
 */
final class StandInRepresentation implements IRepresentation {

    /** What getTerms and getAllTerms add when no feature type is asked for. */
    private static final List<Class<? extends IAnnotation>> DEFAULT_FEATURES =
            Arrays.asList(TermCandidate.class, Term.class, Commonness.class, InfoMeasure.class);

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
        Set<Class<? extends IAnnotation>> wanted = new HashSet<>(featuresTypes.isEmpty() ? DEFAULT_FEATURES : featuresTypes);
        // Candidates by start and end: the runs of the required inputs that are a lexicon entry,
        // and the given term candidates that are one.
        TreeMap<Integer, TreeMap<Integer, Map<Concept, Double>>> candidates = new TreeMap<>();
        List<IAnnotation> units = new ArrayList<>();
        for (Class<? extends IAnnotation> type : getRequiredInputs()) {
            units.addAll(document.getAnnotations(type));
        }
        units.sort(new INLPDocument.AnnotationsComparator());
        for (int i = 0; i < units.size(); i++) {
            List<String> words = new ArrayList<>();
            for (int j = i; j < units.size(); j++) {
                List<String> unitWords = words(units.get(j).getText());
                words.addAll(unitWords);
                if (unitWords.isEmpty() || words.size() > maxWords) {
                    break;
                }
                addCandidate(candidates, units.get(i).getStart(), units.get(j).getEnd(), words);
            }
        }
        Set<String> knownCandidates = new HashSet<>();
        for (TermCandidate candidate : document.getAnnotations(TermCandidate.class)) {
            knownCandidates.add(candidate.getStart() + ":" + candidate.getEnd());
            addCandidate(candidates, candidate.getStart(), candidate.getEnd(), words(candidate.getText()));
        }
        List<IAnnotation> added = new ArrayList<>();
        int termEnd = -1;
        for (Map.Entry<Integer, TreeMap<Integer, Map<Concept, Double>>> place : candidates.entrySet()) {
            int start = place.getKey();
            for (Map.Entry<Integer, Map<Concept, Double>> candidate : place.getValue().entrySet()) {
                int end = candidate.getKey();
                Map<Concept, Double> meanings = candidate.getValue();
                if (wanted.contains(TermCandidate.class) && knownCandidates.add(start + ":" + end)) {
                    added.add(new TermCandidate(document, start, end));
                }
                if (wanted.contains(Commonness.class)) {
                    added.add(new Commonness(document, start, end, commonness(meanings)));
                }
                if (wanted.contains(InfoMeasure.class)) {
                    added.add(new InfoMeasure(document, start, end,
                            Math.log((double) conceptCount / meanings.size()) / Math.log(conceptCount)));
                }
                if (allTerms || (start >= termEnd && end == place.getValue().lastKey())) {
                    addTerm(added, wanted, document, start, end, meanings);
                    termEnd = Math.max(termEnd, end);
                }
            }
        }
        return document.withAnnotations(added);
    }

    private void addCandidate(Map<Integer, TreeMap<Integer, Map<Concept, Double>>> candidates, int start, int end,
            List<String> words) {
        Map<Concept, Double> meanings = lexicon.get(String.join(" ", words));
        if (meanings != null) {
            candidates.computeIfAbsent(start, key -> new TreeMap<>()).put(end, meanings);
        }
    }

    private static void addTerm(List<IAnnotation> added, Set<Class<? extends IAnnotation>> wanted, INLPDocument document,
            int start, int end, Map<Concept, Double> meanings) {
        if (wanted.contains(Term.class)) {
            added.add(new Term(document, start, end));
        }
        if (wanted.contains(Frame.class)) {
            added.add(new Frame(document, start, end, new MeaningPhrase.MeaningsWithCommonness(commonness(meanings))));
        }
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
