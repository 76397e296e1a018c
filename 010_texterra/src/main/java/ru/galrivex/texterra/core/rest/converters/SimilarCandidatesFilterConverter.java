/*
 * Turns a request parameter into an ISimilarCandidatesFilter through InstanceConverter. It passes
 * the base converter the filter interface and a table of short names that each map to one filter
 * class.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.similarity.candidatfilter.SimilarityThresholdCandidatesFilter;
import ru.galrivex.texterra.core.ekb.similarity.candidatfilter.TopKCandidatesFilter;
import ru.galrivex.texterra.core.ekb.similarity.candidatfilter.TopPercentCandidatesFilter;

/**
 * Converter for similarCandidatesFilter parameter.
 * <p/>
 * Supports shortcuts.
 */
public class SimilarCandidatesFilterConverter extends InstanceConverter<ISimilarCandidatesFilter> {

    /**
     * Static because a constructor cannot pass an instance field to super; the map is built once
     * when the class loads and every converter instance shares it.
     */
    private static final Map<String, Class<? extends ISimilarCandidatesFilter>> shortcuts = createShortcuts();

    /**
     * Holds three entries: NUMBER, PORTION and SIMILARITY each name one filter class, and a new
     * filter gets a shortcut only by adding a put here.
     */
    private static Map<String, Class<? extends ISimilarCandidatesFilter>> createShortcuts() {
        Map<String, Class<? extends ISimilarCandidatesFilter>> result = new HashMap<>();
        result.put("NUMBER", TopKCandidatesFilter.class);
        result.put("PORTION", TopPercentCandidatesFilter.class);
        result.put("SIMILARITY", SimilarityThresholdCandidatesFilter.class);
        return result;
    }

    public SimilarCandidatesFilterConverter() {
        super(ISimilarCandidatesFilter.class, shortcuts);
    }

}
