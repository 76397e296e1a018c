/*
 * Same two-way mapping as the plain concept extractor, but over the "idw" matrix parameter and
 * WeightedConcept values, converted by a WeightedConceptConverter inside a
 * PathMatrixParamExtractor.
 */
package ru.galrivex.texterra.core.rest.extractors;

import java.util.List;

import javax.ws.rs.core.PathSegment;

import ru.galrivex.texterra.core.rest.PathMatrixParamExtractor;
import ru.galrivex.texterra.core.rest.WeightedConcept;
import ru.galrivex.texterra.core.rest.converters.WeightedConceptConverter;

public class WeightedConceptPathMatrixParamExtractor {
    private final PathMatrixParamExtractor<WeightedConcept> extractor =
            new PathMatrixParamExtractor<>("idw", new WeightedConceptConverter(), WeightedConcept.class);
    
    public List<WeightedConcept> getConcepts(PathSegment pathSegment) {
        return extractor.extract(pathSegment);
    }
    
    /**
     * Inverse of getConcepts: encodes the weighted concepts back into a path segment.
     */
    public PathSegment getPathSegment(List<WeightedConcept> concepts) {
        return extractor.construct(concepts);
    }
}
