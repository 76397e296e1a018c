/*
 * Serves similarity computations for one list of concepts and one link weight computer, both given
 * to the constructor. GET endpoints that need a context read its concepts from the matrix
 * parameters of the path segment. They hand that context, with the stored concepts and link weight
 * computer, to ISimilarityComputer. Each numeric result is wrapped in a small holder whose Simple
 * XML annotations shape the response. The similar path returns a SimilarResource that carries the
 * paging parameters.
 */
package ru.galrivex.texterra.core.rest.ekb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

import org.apache.commons.lang.ArrayUtils;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Text;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer;
import ru.galrivex.texterra.core.ekb.similarity.FullSimilarityGraph;
import ru.galrivex.texterra.core.rest.WeightedConcept;
import ru.galrivex.texterra.core.rest.extractors.ConceptPathMatrixParamExtractor;
import ru.galrivex.texterra.core.rest.extractors.WeightedConceptPathMatrixParamExtractor;

/**
 * Resource model for the entity /similarity/{concepts}
 * <p/>
 * See the documentation of the methods to get information on supported media types and allowed HTTP methods
 */
@Path("")
public class ConceptsSimilarityResource {
    private final ISimilarityComputer similarityComputer;
    /**
     * The same list reference goes to every computation and to each SimilarResource built by
     * getSimilar.
     */
    private final List<Concept> concepts;
    private final ILinkWeightComputer linkWeightComputer;

    public ConceptsSimilarityResource(ISimilarityComputer similarityComputer,
                                      List<Concept> concepts,
                                      ILinkWeightComputer linkWeightComputer) {
        this.similarityComputer = similarityComputer;
        this.concepts = concepts;
        this.linkWeightComputer = linkWeightComputer;
    }

    /**
     * Computes the relatedness graph.
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("graph")
    public FullSimilarityGraph computeFullSimilarityGraph() {
        // The graph covers only the stored concepts; this endpoint reads no context from the URL.
        return similarityComputer.computeFullSimilarityGraph(concepts, linkWeightComputer);
    }

    /**
     * Returns the resource for similar concepts.
     * <p/>
     * Supported media type - application/xml
     */
    @Produces(MediaType.APPLICATION_XML)
    @Path("similar")
    public SimilarResource getSimilar(@QueryParam("offset") int offset, @QueryParam("limit") @DefaultValue("50") int limit) {
        // With no HTTP method annotation this acts as a sub-resource locator, and matching
        // continues on the returned object. A missing offset binds to 0, the default for a
        // primitive int, and a missing limit binds to 50.
        return new SimilarResource(similarityComputer, concepts, linkWeightComputer, offset, limit);
    }

    /**
     * Holds the per-concept result array; each value becomes an inline "sim" element in the XML.
     */
    public static class AllPairsSimilarity {
        @ElementList(name = "all-pairs-similarity", inline = true, entry = "sim")
        private List<Double> similarities;

        /**
         * Boxes the array with ArrayUtils so it fits a List<Double>; Arrays.asList gives a
         * fixed-size list backed by that boxed array.
         */
        public AllPairsSimilarity(double[] similarities) {
            this.similarities = Arrays.asList(ArrayUtils.toObject(similarities));
        }
        /**
         * The annotated parameter lets Simple XML rebuild the object when the response is read
         * back.
         */
        public AllPairsSimilarity(@ElementList(name = "all-pairs-similarity", inline = true, entry = "sim") List<Double> similarities) {
            this.similarities = similarities;
        }

        /**
         * Unboxes to double[]; a null element in the list would make toPrimitive throw.
         */
        public double[] getSimilarity(){
            return ArrayUtils.toPrimitive(similarities.toArray(new Double[]{}));
        }
    }

    /**
     * Computes the relatedness of each concept from source ekb context concepts with
     * the given context.
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("/summed/{concepts}")
    public AllPairsSimilarity computeAllPairsSimilarity(@PathParam("concepts") PathSegment contextParam) {
        // Both extractors read the same segment, one for plain concepts and one for weighted
        // concepts, and the two lists are merged next.
        List<Concept> unweightedPart = new ConceptPathMatrixParamExtractor().getConcepts(contextParam);
        List<WeightedConcept> weightedPart = new WeightedConceptPathMatrixParamExtractor().getConcepts(contextParam);
        Map<Concept, Double> weightedContext = mergeWeights(unweightedPart, weightedPart);
        return new AllPairsSimilarity(similarityComputer.allPairsSimilarity(concepts, weightedContext, linkWeightComputer));
    }

    /**
     * Sums to one weight per concept: each plain occurrence adds 1 and each weighted one adds its
     * weight, so repeats accumulate. For example, plain [A, A] and weighted [A:0.5, B:2] give
     * A=2.5 and B=2.0. Empty inputs give an empty map.
     */
    private Map<Concept, Double> mergeWeights(List<Concept> unweighted, List<WeightedConcept> weighted) {
        Map<Concept, Double> result = new HashMap<>();
        for (Concept concept : unweighted) {
            // An absent key starts from 0.0, so a first plain occurrence counts as exactly 1.
            Double d = result.get(concept);
            if (d == null) {
                d = 0.0;
            }
            result.put(concept, d + 1);
        }
        for (WeightedConcept wc : weighted) {
            Double d = result.get(wc.getConcept());
            if (d == null) {
                d = 0.0;
            }
            result.put(wc.getConcept(), d + wc.getWeight());
        }
        return result;
    }

    /**
     * Holds the relatedness of each stored concept to the context, written as one "rel" element
     * per value.
     */
    public static class RelatednessToContext {
        @ElementList(name = "relatedness", inline = true, entry = "rel")
        private List<Double> relatedness;

        public RelatednessToContext(double[] relatedness) {
            this.relatedness = Arrays.asList(ArrayUtils.toObject(relatedness));
        }

        public RelatednessToContext(@ElementList(name = "relatedness", inline = true, entry = "rel") List<Double> relatedness) {
            this.relatedness = relatedness;
        }

        public double[] getRelatedness(){
            return ArrayUtils.toPrimitive(relatedness.toArray(new Double[]{}));
        }
    }

    /**
     * Computes the relatedness of each concept from source ekb concepts with
     * given context.
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("/toVirtualArticle/{concepts}")
    public RelatednessToContext computeRelatednessToContext(@PathParam("concepts") PathSegment contextParam) {
        // Only the plain-concept extractor is used here, so unlike the summed endpoint the context
        // carries no weights.
        List<Concept> context = new ConceptPathMatrixParamExtractor().getConcepts(contextParam);
        return new RelatednessToContext(similarityComputer.relatednessToContext(concepts, context, linkWeightComputer));
    }

    /**
     * Holds one number, written as the text content of the element.
     */
    public static class VirtualArticlesSimilarity {
        @Text
        private final double virtualArticlesSimilarity;

        public VirtualArticlesSimilarity(@Text double virtualArticlesSimilarity) {
            this.virtualArticlesSimilarity = virtualArticlesSimilarity;
        }

        public double getVirtualArticlesSimilarity(){
            return virtualArticlesSimilarity;
        }
    }


    /**
     * Computes the similarity between ekb concepts and context concepts, each represented
     * as virtual articles
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("/betweenVirtualArticles/{concepts}")
    public VirtualArticlesSimilarity computeSimilarity(@PathParam("concepts") PathSegment contextParam) {
        // The stored concepts and the context are compared as two groups, and the single double
        // result is wrapped for XML.
        List<Concept> context = new ConceptPathMatrixParamExtractor().getConcepts(contextParam);
        return new VirtualArticlesSimilarity(similarityComputer.relatednessBetweenGroups(concepts, context, linkWeightComputer));
    }
}
