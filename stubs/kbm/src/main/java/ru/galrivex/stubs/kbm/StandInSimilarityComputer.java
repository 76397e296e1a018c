/*
 * Small stand-in for the knowledge base, which is outside this code: similarities computed from
 * the links of the data file with the link weight computer each call is given. Members nothing in
 * this project calls throw UnsupportedOperationException.
 */
package ru.galrivex.stubs.kbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer;
import ru.galrivex.texterra.core.ekb.similarity.FullSimilarityGraph;

/**
 * Each concept is a "virtual article": a vector over its direct neighbours, weighted by the link
 * weight computer (the bitmap of link types from the concept to the neighbour and both degrees),
 * plus the concept itself with its largest link weight (1 without links). The similarity of two
 * concepts is the cosine of their vectors; a group of concepts is the sum of its members' unit
 * vectors. Similar-concept lists hold only similarities above 0, sorted by descending similarity.
 */
final class StandInSimilarityComputer implements ISimilarityComputer {

    private final KnowledgeBase kb;

    StandInSimilarityComputer(KnowledgeBase kb) {
        this.kb = kb;
    }

    private Map<Concept, Double> vector(Concept c, ILinkWeightComputer lwc) {
        Map<Concept, Double> vector = new HashMap<>();
        double selfWeight = 0;
        for (Concept neighbour : kb.get(c).links.keySet()) {
            double weight = lwc.computeLinkWeight(kb.linkBitmap(c, neighbour), kb.degree(c), kb.degree(neighbour));
            vector.put(neighbour, weight);
            selfWeight = Math.max(selfWeight, weight);
        }
        vector.put(c, vector.isEmpty() ? 1.0 : selfWeight);
        return vector;
    }

    /** Sum of the members' unit vectors, each scaled by its weight. */
    private Map<Concept, Double> groupVector(Map<Concept, Double> weightedGroup, ILinkWeightComputer lwc) {
        Map<Concept, Double> sum = new HashMap<>();
        weightedGroup.forEach((concept, weight) -> {
            Map<Concept, Double> vector = vector(concept, lwc);
            double norm = norm(vector);
            vector.forEach((dimension, value) -> sum.merge(dimension, weight * value / norm, Double::sum));
        });
        return sum;
    }

    private Map<Concept, Double> groupVector(Collection<Concept> group, ILinkWeightComputer lwc) {
        Map<Concept, Double> weighted = new HashMap<>();
        for (Concept concept : group) {
            weighted.put(concept, 1.0);
        }
        return groupVector(weighted, lwc);
    }

    private static double norm(Map<Concept, Double> vector) {
        double squares = 0;
        for (double value : vector.values()) {
            squares += value * value;
        }
        return Math.sqrt(squares);
    }

    /** 0 when either vector is zero. */
    private static double cosine(Map<Concept, Double> a, Map<Concept, Double> b) {
        double dot = 0;
        for (Map.Entry<Concept, Double> entry : a.entrySet()) {
            dot += entry.getValue() * b.getOrDefault(entry.getKey(), 0.0);
        }
        double norms = norm(a) * norm(b);
        return norms == 0 ? 0 : dot / norms;
    }

    @Override
    public double computeSimilarity(Concept a, Concept b, ILinkWeightComputer linkWeightComputer) {
        throw new UnsupportedOperationException();
    }

    private double similarity(Concept a, Concept b, ILinkWeightComputer lwc) {
        return a.equals(b) ? 1.0 : cosine(vector(a, lwc), vector(b, lwc));
    }

    @Override
    public FullSimilarityGraph computeFullSimilarityGraph(List<Concept> concepts, ILinkWeightComputer linkWeightComputer) {
        int size = concepts.size();
        double[][] similarity = new double[size][];
        for (int i = 0; i < size; i++) {
            similarity[i] = new double[size - i - 1];
            for (int j = i + 1; j < size; j++) {
                similarity[i][j - i - 1] = similarity(concepts.get(i), concepts.get(j), linkWeightComputer);
            }
        }
        return new StandInSimilarityGraph(concepts, similarity);
    }

    /** For each concept of {@code a}: the average of its similarities to {@code b}'s concepts, weighted. */
    @Override
    public double[] allPairsSimilarity(List<Concept> a, Map<Concept, Double> b, ILinkWeightComputer linkWeightComputer) {
        double total = 0;
        for (double weight : b.values()) {
            total += weight;
        }
        double[] result = new double[a.size()];
        for (int i = 0; i < result.length; i++) {
            double sum = 0;
            for (Map.Entry<Concept, Double> context : b.entrySet()) {
                sum += context.getValue() * similarity(a.get(i), context.getKey(), linkWeightComputer);
            }
            result[i] = total == 0 ? 0 : sum / total;
        }
        return result;
    }

    @Override
    public double[] allPairsSimilarity(List<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer) {
        throw new UnsupportedOperationException();
    }

    /** For each concept of {@code a}: the cosine of its vector and the virtual article of {@code b}. */
    @Override
    public double[] relatednessToContext(List<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer) {
        Map<Concept, Double> context = groupVector(b, linkWeightComputer);
        double[] result = new double[a.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = cosine(vector(a.get(i), linkWeightComputer), context);
        }
        return result;
    }

    /** The cosine of the two groups' virtual articles. */
    @Override
    public double relatednessBetweenGroups(Collection<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer) {
        return cosine(groupVector(a, linkWeightComputer), groupVector(b, linkWeightComputer));
    }

    @Override
    public List<ConceptWithSimilarity> getSimilarAmongFirstNeighbors(Concept concept, ILinkWeightComputer linkWeightComputer, int limit) {
        throw new UnsupportedOperationException();
    }

    /** Candidates: every other concept of the knowledge base. */
    @Override
    public List<ConceptWithSimilarity> getSimilarAmongAll(Concept concept, ILinkWeightComputer linkWeightComputer, int limit) {
        List<Concept> group = List.of(concept);
        return limit(ranked(group, allExcept(group), linkWeightComputer), limit);
    }

    @Override
    public List<ConceptWithSimilarity> getSimilar(Concept concept, ISimilarCandidatesFilter filter,
            ILinkWeightComputer linkWeightComputer, int limit) {
        throw new UnsupportedOperationException();
    }

    /** Candidates: every other concept of the knowledge base, ranked, then narrowed by the filter. */
    @Override
    public List<ConceptWithSimilarity> getSimilar(Collection<Concept> concepts, ILinkWeightComputer linkWeightComputer,
            ISimilarCandidatesFilter filter, int limit) {
        return limit(filter.selectCandidates(ranked(concepts, allExcept(concepts), linkWeightComputer)), limit);
    }

    /** Candidates: the direct neighbours of the given concepts. */
    @Override
    public List<ConceptWithSimilarity> getSimilar(Collection<Concept> concepts, ILinkWeightComputer linkWeightComputer,
            int limit) {
        Set<Concept> neighbours = new LinkedHashSet<>();
        for (Concept concept : concepts) {
            neighbours.addAll(kb.get(concept).links.keySet());
        }
        neighbours.removeAll(concepts);
        return limit(ranked(concepts, neighbours, linkWeightComputer), limit);
    }

    private List<Concept> allExcept(Collection<Concept> concepts) {
        for (Concept concept : concepts) {
            kb.get(concept);
        }
        List<Concept> result = new ArrayList<>(kb.concepts());
        result.removeAll(concepts);
        return result;
    }

    /** Candidates with their relatedness to the group above 0, by descending relatedness. */
    private List<ConceptWithSimilarity> ranked(Collection<Concept> group, Collection<Concept> candidates,
            ILinkWeightComputer lwc) {
        Map<Concept, Double> groupVector = groupVector(group, lwc);
        List<ConceptWithSimilarity> result = new ArrayList<>();
        for (Concept candidate : candidates) {
            double similarity = cosine(vector(candidate, lwc), groupVector);
            if (similarity > 0) {
                result.add(new ConceptWithSimilarity(candidate, similarity));
            }
        }
        result.sort(null);
        return result;
    }

    private static List<ConceptWithSimilarity> limit(List<ConceptWithSimilarity> list, int limit) {
        return new ArrayList<>(list.subList(0, Math.min(Math.max(limit, 0), list.size())));
    }
}
