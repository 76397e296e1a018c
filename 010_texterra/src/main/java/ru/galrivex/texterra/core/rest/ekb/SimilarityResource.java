package ru.galrivex.texterra.core.rest.ekb;

import java.lang.annotation.Annotation;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.ext.ParamConverter;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer;
import ru.galrivex.texterra.core.rest.converters.LinkWeightComputerConverter;
import ru.galrivex.texterra.core.rest.extractors.ConceptPathMatrixParamExtractor;

/**
 * Resource model for the entity /similarity
 * <p/>
 * See the documentation of the methods to get information on supported media types and allowed HTTP methods
 */
@Path("")
public class SimilarityResource {
    /**
     * Built once and shared; an empty annotation array is enough to get the converter.
     */
    private final static ParamConverter<ILinkWeightComputer> LINK_WEIGHT_CONVERTER =
            new LinkWeightComputerConverter().getConverter(ILinkWeightComputer.class, ILinkWeightComputer.class, new Annotation[]{});

    private final ISimilarityComputer similarityComputer;

    public SimilarityResource(ISimilarityComputer similarityComputer) {
        this.similarityComputer = similarityComputer;
    }

    /**
     * Chooses a set of ekb concepts measure the similarity for.
     *
     * @return ConceptsSimilarityResource the resource model entity for a set of ekb concepts
     */
    @Path("{concepts}")
    public ConceptsSimilarityResource getConceptsSimilarityResource(@PathParam("concepts") PathSegment conceptsAndLinkWeight) {
        //extract link weight
        String linkWeightComputerParam = conceptsAndLinkWeight.getMatrixParameters().getFirst("linkWeight");
        // If the segment has no "linkWeight" matrix parameter, getFirst returns null and that null
        // goes to the converter.
        ILinkWeightComputer linkWeightComputer = LINK_WEIGHT_CONVERTER.fromString(linkWeightComputerParam);
        //extract concepts
        List<Concept> concepts = new ConceptPathMatrixParamExtractor().getConcepts(conceptsAndLinkWeight);
        // The link weight computer chosen here is used by every similarity call further down this
        // path.
        return new ConceptsSimilarityResource(similarityComputer, concepts, linkWeightComputer);
    }
}
