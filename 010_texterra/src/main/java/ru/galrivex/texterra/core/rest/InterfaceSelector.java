/*
 * Serves as the root JAX-RS resource. A GET on the root path returns a fixed banner string. Each
 * sub-resource locator builds a new resource object for its path from the Texterra instance given
 * at construction, so no per-request state is kept here.
 */
package ru.galrivex.texterra.core.rest;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.core.rest.ekb.KBWalkerResource;
import ru.galrivex.texterra.core.rest.ekb.RepresentationResource;
import ru.galrivex.texterra.core.rest.ekb.SimilarityResource;
import ru.galrivex.texterra.core.rest.nlp.NLPResource;
import ru.galrivex.texterra.tools.nlp.representation.NLPPoweredRepresentation;

@Path("")
public class InterfaceSelector {
	
	private final Texterra texterra;
	
	public InterfaceSelector(Texterra texterra) {
		this.texterra = texterra;
	}
	
	/**
	 * Answers only a plain GET on the root path; every other path is handled by one of the locator
	 * methods below.
	 */
	@GET
	public String printUsage() {
		return "Texterra REST API InterfaceSelector is here";
	}
	
	@Path("nlp")
	public NLPResource selectPipeline() {
		return new NLPResource(texterra.getNLP());
	}
	
	@Path("walker")
	public KBWalkerResource selectKBWalker() {
		return new KBWalkerResource(texterra.getKBM().getKBWalker());
	}
	
	/**
	 * Wraps the knowledge-base representation and the NLP pipeline into one
	 * NLPPoweredRepresentation, so the resource gets both from a single object.
	 */
	@Path("representation")
	public RepresentationResource selectRepresentation() {
		return new RepresentationResource(new NLPPoweredRepresentation(
				texterra.getKBM().getRepresentation(), texterra.getNLP()));
	}
	
	@Path("similarity")
	public SimilarityResource selectSimilarity() {
		return new SimilarityResource(texterra.getKBM().getSimilarityComputer());
	}

}
