package ru.galrivex.texterra.core.rest.ekb;

import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.PathSegment;

import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;
import ru.galrivex.texterra.core.rest.extractors.ConceptPathMatrixParamExtractor;

/**
 * Resource model for the entity /kbwalker
 * <p/>
 * See the documentation of the methods to get information on supported media types and allowed HTTP methods
 */
@Path("")
public class KBWalkerResource {

    private final IKBWalker kbWalker;

    public KBWalkerResource(IKBWalker kbWalker) {
        this.kbWalker = kbWalker;
    }

    /**
     * Prints a hint to choose a KB walker method.
     * Allowed HTTP methods - GET
     *
     * @return The usage summary
     */
    @GET
    public String printUsage() {
        // Plain GET on the walker root only returns this hint.
        return "Please choose KB walker method.";
    }

    /**
     * Returns list of kbs available in EKB.
     * <p/>
     * Supported media type - application/xml
     * Allowed HTTP methods - GET
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path("kbnames")
    public Set<String> getKbNames() {
        return kbWalker.getKbNames();
    }

    /**
     * Selects a subset of concepts by name
     *
     * @param conceptSegment matrix parameters which are {names of (virtual) articles separated by comma}. E.g. /general/"Java_(programming_language)","Java_(island)"
     * @return the resource for the selected concepts
     */
    @Path("{concept}")
    public ConceptResource selectConcepts(@PathParam("concept") PathSegment conceptSegment) {
        // The path segment's matrix parameters choose the concepts; the returned resource handles
        // the rest of the path.
        return new ConceptResource(kbWalker, new ConceptPathMatrixParamExtractor().getConcepts(conceptSegment));
    }
}
