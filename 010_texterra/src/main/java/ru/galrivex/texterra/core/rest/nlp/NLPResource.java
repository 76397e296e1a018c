/*
 * JAX-RS resource that exposes the NLP pipelines at the root path. A JSON POST runs a batch of
 * documents, with targets, inputs and options taken from the query string. A POST to any longer
 * path treats that path as a pipeline specification and runs it on one form-supplied text, with
 * optional filtering of the result.
 */
package ru.galrivex.texterra.core.rest.nlp;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import ru.galrivex.texterra.core.cli.nlp.FilteringOptions;
import ru.galrivex.texterra.core.cli.nlp.PipelineProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.utils.NLPDocumentFilteringUtils;
import ru.galrivex.texterra.core.rest.extractors.NLPDocumentOptionsExtractor;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;

@Path("")
public class NLPResource {
    private final ITexterraNLP nlp;

    public NLPResource(ITexterraNLP nlp) {
        this.nlp = nlp;
    }
    
    @GET
    public String printUsage() {
        return "Please choose pipeline.";
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({MediaType.APPLICATION_JSON})
    public List<? extends INLPDocument> nlpBatch(INLPDocument[] docs, @Context UriInfo request, 
            @QueryParam("targetType") List<Class<? extends IAnnotation>> targetTypes, 
            @QueryParam("inputType") List<Class<? extends IAnnotation>> inputTypes) {
        // Arrays.asList wraps the posted array as a fixed-size list view over it.
        return nlp.traverse(Arrays.asList(docs), createSpec(request, targetTypes, inputTypes));
    }
    
    private ITexterraNLP.PipelineSpecification createSpec(UriInfo request, List<Class<? extends IAnnotation>> targetTypes, List<Class<? extends IAnnotation>> inputTypes) {
        ITexterraNLP.PipelineSpecification spec = new ITexterraNLP.PipelineSpecification().withTargets(targetTypes).withInputs(inputTypes);
        // All query parameters go through NLPDocumentOptionsExtractor, so language, domain and
        // tweet in the same query string become document options alongside the targets and inputs.
        return spec.withKnownOptions(new NLPDocumentOptionsExtractor().apply(request.getQueryParameters()));
    }

    @POST
    @Produces({"application/xml; q=2", MediaType.APPLICATION_JSON})
    @Path("{pipeline:.+}")
    public INLPDocument pipeline(@PathParam("pipeline") ITexterraNLP.PipelineSpecification pipelineSpec, 
                                 @FormParam("text") String text, 
                                 @QueryParam("filtering") @DefaultValue("NO_FILTERING") NLPDocumentFilteringUtils.FilteringOptions filtering,
                                 @QueryParam("class") List<Class<? extends IAnnotation>> classes) {
        return new PipelineProcessor(pipelineSpec, new FilteringOptions(filtering, classes), nlp).process(text);
    }

}
