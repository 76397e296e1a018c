/*
 * Holds a knowledge-base walker, a similarity computer and a representation built elsewhere, and
 * runs a caller-supplied cleanup action when closed.
 */
package ru.galrivex.texterra.core.ekb.interfaces;

import java.io.Closeable;

/**
 * Basic container for all main interfaces of Texterra KBM: KB walker, similarity calculator and representation.
 */
public final class TexterraKBM implements Closeable {

	private final IKBWalker kbWalker;
	private final ISimilarityComputer similarityComputer;
	private final IRepresentation representation;
	
	private final Runnable closeMethod;
	
	public TexterraKBM(IKBWalker kbWalker, ISimilarityComputer similarityComputer, IRepresentation representation) {
		// The default cleanup is a no-op, so close() does nothing here.
		this(kbWalker, similarityComputer, representation, () -> {});
	}
	
	public TexterraKBM(IKBWalker kbWalker, ISimilarityComputer similarityComputer, IRepresentation representation, Runnable closeMethod) {
		this.kbWalker = kbWalker;
		this.similarityComputer = similarityComputer;
		this.representation = representation;
		
		this.closeMethod = closeMethod;
	}
	
	public IKBWalker getKBWalker() {
		return kbWalker;
	}
	
	public ISimilarityComputer getSimilarityComputer() {
		return similarityComputer;
	}
	
	public IRepresentation getRepresentation() {
		return representation;
	}

	/** Releases all internal resources. */
	@Override
	public void close() {
		// Nothing guards repeated calls, so each close() runs the action again.
		closeMethod.run();
	}

}
