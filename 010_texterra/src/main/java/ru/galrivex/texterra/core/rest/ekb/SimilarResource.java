/*
 * Returns a window of concepts ranked by similarity to the stored concepts, paged by offset and
 * limit. Each endpoint asks the similarity computer for offset + limit results and then cuts out
 * the slice that starts at offset. The all endpoint uses a candidate filter when one is given.
 * Without a filter it searches among all concepts, which is allowed only when a single concept is
 * stored.
 */
package ru.galrivex.texterra.core.rest.ekb;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer;

@Path("")
public class SimilarResource {
    private ISimilarityComputer similarityComputer;
    private List<Concept> concepts;
    private ILinkWeightComputer linkWeightComputer;
    /**
     * Offset and limit come straight from the query and may be negative; resultCount and
     * extractPartAtOffset clamp them to 0.
     */
    private int offset;
    private int limit;

    public SimilarResource(ISimilarityComputer similarityComputer,
                           List<Concept> concepts,
                           ILinkWeightComputer linkWeightComputer,
                           int offset,
                           int limit) {
        this.similarityComputer = similarityComputer;
        this.concepts = concepts;
        this.linkWeightComputer = linkWeightComputer;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Gets similar concepts to the given concepts list. The list will be truncated to offset + limit;
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("neighbours")
    public List<ISimilarityComputer.ConceptWithSimilarity> getSimilar() {
        return extractPartAtOffset(similarityComputer.getSimilar(concepts, linkWeightComputer, resultCount()), offset, limit);
    }

    /**
     * Gets similar concepts among the given concepts filtered using filter. The list will be truncated to offset+limit
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("all")
    public List<ISimilarityComputer.ConceptWithSimilarity> getSimilar(@QueryParam("among") ISimilarCandidatesFilter candidatesFilter) {
        // The filter comes from the "among" query parameter and is null when the parameter is
        // absent.
        if (candidatesFilter != null) {
            return extractPartAtOffset(similarityComputer.getSimilar(concepts, linkWeightComputer, candidatesFilter, resultCount()), offset, limit);
        } else if (concepts.size() == 1) {
            return extractPartAtOffset(similarityComputer.getSimilarAmongAll(concepts.get(0), linkWeightComputer, resultCount()), offset, limit);
        } else {
            throw new IllegalArgumentException("Among ALL is only supported for single concept!");
        }
    }

    /**
     * Counts negative values as 0 and adds in long, so offset 2147483000 with limit 1000 caps at
     * Integer.MAX_VALUE instead of wrapping to a negative number.
     */
    private int resultCount() {
        long count = (long) Math.max(offset, 0) + Math.max(limit, 0);
        return (int) Math.min(count, Integer.MAX_VALUE);
    }

    /**
     * Clamps both ends to the list size, so a short result gives a shorter or empty slice instead
     * of an exception. For example, size 7, offset 5 and limit 10 give indices 5 to 7, which is
     * two items. Copying the slice detaches it from the source list.
     */
    private <T> List<T> extractPartAtOffset(List<T> list, int offset, int limit) {
        int left = Math.min(Math.max(offset, 0), list.size());
        int right = (int) Math.min((long) left + Math.max(limit, 0), list.size());
        return new ArrayList<>(list.subList(left, right));
    }
}
