package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors;

import java.io.Serializable;
import java.util.List;

/**
 * Interface for context extractors (such as window extractors)
 *
 * @param <IS> input type
 * @param <OS> output type
 */
public interface IContextExtractor<IS, OS> extends Serializable {
    /**
     * Extracts context for input sample
     * @param sample input sample
     * @return extracted sub-samples
     */
    List<OS> extract(IS sample);
}
