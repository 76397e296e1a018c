package ru.galrivex.texterra.core.rest.ekb;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.tools.nlp.representation.NLPPoweredRepresentation;

/**
 * Resource model for the entity /representation
 * <p/>
 * See the documentation of the methods to get information on supported media types and allowed HTTP methods
 */
@Path("")
public class RepresentationResource {

    /**
     * Every endpoint delegates to this representation.
     */
    private final NLPPoweredRepresentation representation;

    public RepresentationResource(NLPPoweredRepresentation representation) {
        this.representation = representation;
    }

    /**
     * Prints a hint to choose a representation method.
     * Allowed HTTP methods - GET
     *
     * @return The usage summary
     */
    @GET
    public String printUsage() {
        // Plain GET on the root only returns this hint.
        return "Please choose representation method.";
    }

    /**
     * Returns list of concepts from dictionary represented in the text.
     *
     * @param doc the document to process
     * @param featuresTypes the annotation types to use as features
     * @return the document with selected terms
     */
    @POST
    @Path("terms")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public INLPDocument selectTerms(INLPDocument doc,
                                    @QueryParam("featureType") List<Class<? extends IAnnotation>> featuresTypes) {
        return representation.getTerms(doc, featuresTypes);
    }

    /**
     * Like selectTerms, but starts from raw text rather than a prepared document.
     */
    @POST
    @Path("allTerms")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.TEXT_PLAIN)
    public INLPDocument selectAllTerms(String text,
                                       @QueryParam("featureType") List<Class<? extends IAnnotation>> featuresTypes) {
        // Annotation classes come from repeated featureType query parameters.
        return representation.getAllTerms(text, featuresTypes);
    }
}
