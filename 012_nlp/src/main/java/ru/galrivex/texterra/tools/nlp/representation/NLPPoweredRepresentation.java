package ru.galrivex.texterra.tools.nlp.representation;

import java.util.Collection;

import ru.galrivex.texterra.core.ekb.interfaces.IRepresentation;
import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP.PipelineSpecification;

/**
 * This class provides methods of {@link IRepresentation} with processed and
 * annotated documents. All typical NLP methods of {@link ITexterraNLP} are
 * already applied to input documents according to specification of strategy
 * presented at constructor.
 * 
 */
public final class NLPPoweredRepresentation {

	/**
	 * Underlying representation.
	 */
	private final IRepresentation representation;

	/**
	 * Associated tool for typical NLP processing.
	 */
	private final ITexterraNLP texterraNLP;

	/**
	 * Specification based on specification of {@link #representation}.
	 */
	private final PipelineSpecification specification;

	/**
	 * Constructor.
	 * 
	 * @param representation
	 *            representation to be powered with NLP tools.
	 * @param texterraNLP
	 *            typical NLP tool.
	 */
	public NLPPoweredRepresentation(final IRepresentation representation,
			final ITexterraNLP texterraNLP) {
		this.representation = representation;
		this.texterraNLP = texterraNLP;
		// Targets cover the representation's required inputs plus term candidates; declaring term
		// candidates also as inputs lets candidates already on the document be used instead of
		// being produced here.
		this.specification = new PipelineSpecification()
				.withTargets(representation.getRequiredInputs())
				.withTargets(TermCandidate.class)
				.withInputs(TermCandidate.class);
	}

	/**
	 * Retrieves terms from document, which are identified by supplied
	 * annotations. Since pipeline for underlying representation is called
	 * inside, document should not be preprocessed.
	 * 
	 * @param doc
	 *            input document.
	 * @param featuresTypes
	 *            annotations identifying terms.
	 * @return input document annotated with corresponding term features.
	 */
	public INLPDocument getTerms(
			INLPDocument doc,
			final Collection<Class<? extends IAnnotation>> featuresTypes) {
		// Runs the preprocessing pipeline first, so the document passed in should be raw; a
		// preprocessed one would be processed again.
		doc = texterraNLP.traverse(doc, specification);
		return representation.getTerms(doc, featuresTypes);
	}

	/**
	 * Retrieves terms from document, which are identified by supplied
	 * annotations. Document will be created inside.
	 * 
	 * @param text
	 *            document text.
	 * @param featuresTypes
	 *            annotations identifying terms.
	 * @return input document annotated with corresponding term features.
	 */
	public INLPDocument getAllTerms(
			final String text,
			final Collection<Class<? extends IAnnotation>> featuresTypes) {
		// The document is built from plain text, so every annotation comes from the pipeline
		// traversal that follows.
		INLPDocument doc = new DefaultDocumentFactory().create(text);
		// Same specification as getTerms; only the representation call differs.
		doc = texterraNLP.traverse(doc, specification);
		return representation.getAllTerms(doc, featuresTypes);
	}

}
