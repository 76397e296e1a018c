package ru.galrivex.texterra.core.rest.ekb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

import org.simpleframework.xml.Text;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;
import ru.galrivex.texterra.core.rest.extractors.ConceptNeighboursMatrixParamExtractor;
import ru.galrivex.texterra.serializers.json.datamodel.AttributedConceptSet;
import ru.galrivex.texterra.utils.datamodel.Link;

/**
 * Resource model for the entity /concept
 * <p/>
 * See the documentation of the methods to get information on supported media types and allowed HTTP methods
 */
@Path("")
public class ConceptResource {

    private final IKBWalker kbWalker;
    private final List<Concept> concepts;

    /**
     * Wraps a single concept in a fixed-size list.
     */
    public ConceptResource(IKBWalker kbWalker, Concept concept) {
        this(kbWalker, Arrays.asList(concept));
    }

    public ConceptResource(IKBWalker kbWalker, List<Concept> concepts) {
        this.kbWalker = kbWalker;
        this.concepts = concepts;
    }

    /**
     * Returns list of attributed concepts.
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public List<AttributedConcept> get(@QueryParam("attribute") List<IAttribute> attributes) {
        return kbWalker.getAttributedConcept(concepts, attributes);
    }

    /**
     * Returns list of attributed concepts.
     * Supported media type - application/json
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public AttributedConceptSet getJSON(@QueryParam("attribute") List<IAttribute> attributes) {
        return AttributedConceptSet.of(kbWalker.getAttributedConcept(concepts, attributes));
    }

    public static class Size {
        @Text
        private final int size;

        public Size(@Text int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Returns the number of selected concepts.
     * Allowed HTTP methods - GET
     */
    @GET
    @Path("size")
    public Size getSize() {
        // Counts the concepts held by this resource, not attributed concepts from the walker.
        return new Size(concepts.size());
    }

    /**
     * The neighbouring concepts using edges of the given link types, node types and depth range.
     * When no nodeTypes, no linkTypes and no depths are specified, retrieves all neighbours of the given concepts.
     *
     * @param neighboursSegment the specification of linkTypes, nodeTypes, minDepth and maxDepth
     * @return ConceptResource resource model entity
     */
    @Path("{neighbours:neighbours}")
    public ConceptResource getNeighbours(@PathParam("neighbours") PathSegment neighboursSegment) {
        // Returns a new resource over the neighbours, so further path segments act on the
        // neighbour set instead of the original concepts.
        ConceptNeighboursMatrixParamExtractor extractor = new ConceptNeighboursMatrixParamExtractor(neighboursSegment);
        return new ConceptResource(kbWalker, getConceptNeighbours(extractor.getLinkTypes(), extractor.getNodeTypes(),
                extractor.getMinDepth(), extractor.getMaxDepth()));
    }


    private List<Concept> getConceptNeighbours(Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes, int minDepth, int maxDepth) {
        // A set merges neighbours shared by several source concepts, so each appears once; the
        // resulting list order is not defined.
        Set<Concept> result = new HashSet<>();
        for (Concept concept : concepts) {
            addConceptNeighbours(result, concept, linkTypes, nodeTypes, minDepth, maxDepth);
        }
        return new ArrayList<>(result);

    }

    private void addConceptNeighbours(Set<Concept> result, Concept concept, Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes, int minDepth, int maxDepth) {
        // Filters are all-or-nothing: negative depths and empty sets mean "not given", and any mix
        // of given and missing parameters is rejected.
        if (linkTypes.isEmpty() && nodeTypes.isEmpty() && minDepth < 0 && maxDepth < 0) {
            result.addAll(kbWalker.getNeighbours(concept));
        } else if (!linkTypes.isEmpty() && !nodeTypes.isEmpty() && minDepth >= 0 && maxDepth >= 0) {
            result.addAll(kbWalker.getNeighbours(concept, linkTypes, nodeTypes, minDepth, maxDepth));
        } else {
            throw new IllegalArgumentException("linkType, nodeType, minDepth, maxDepth parameters should be all specified or omitted.");
        }
    }
}
