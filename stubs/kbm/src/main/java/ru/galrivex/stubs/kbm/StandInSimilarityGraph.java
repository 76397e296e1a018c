/*
 * Small stand-in for the knowledge base, which is outside this code: the similarity graph that
 * StandInSimilarityComputer computes (FullSimilarityGraph's constructors are protected).
 */
package ru.galrivex.stubs.kbm;

import java.util.List;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.similarity.FullSimilarityGraph;

/**
 * A {@link FullSimilarityGraph} over a list of concepts and their upper-triangular similarities.
 */
final class StandInSimilarityGraph extends FullSimilarityGraph {

    private static final long serialVersionUID = 1L;

    StandInSimilarityGraph(List<Concept> concepts, double[][] similarity) {
        super(concepts, similarity);
    }
}
