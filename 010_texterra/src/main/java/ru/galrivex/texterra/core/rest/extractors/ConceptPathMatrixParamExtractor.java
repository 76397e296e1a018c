/*
 * Converts in both directions between the repeated "id" matrix parameters of a path segment and a
 * list of Concept objects, by delegating to a PathMatrixParamExtractor set up with a
 * ConceptConverter.
 */
package ru.galrivex.texterra.core.rest.extractors;

import java.util.List;

import javax.ws.rs.core.PathSegment;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.rest.PathMatrixParamExtractor;
import ru.galrivex.texterra.core.rest.converters.ConceptConverter;

public class ConceptPathMatrixParamExtractor {
    private final PathMatrixParamExtractor<Concept> extractor =
            new PathMatrixParamExtractor<>("id", new ConceptConverter(), Concept.class);
    
    public List<Concept> getConcepts(PathSegment pathSegment) {
        return extractor.extract(pathSegment);
    }
    
    /**
     * Inverse of getConcepts: builds a path segment from the given concepts.
     */
    public PathSegment getPathSegment(List<Concept> concepts) {
        return extractor.construct(concepts);
    }
}
