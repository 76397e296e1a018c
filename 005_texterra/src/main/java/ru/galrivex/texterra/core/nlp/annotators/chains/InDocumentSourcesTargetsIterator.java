/*
 * Pairs the source and target annotations of one document by their iteration order and turns each
 * pair into a training example. Each example is the document focused on the source, labelled with
 * converter.convertFrom applied to the target. Both lists must be equally long and each pair must
 * coincide, otherwise IllegalArgumentException is thrown.
 */
package ru.galrivex.texterra.core.nlp.annotators.chains;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang3.Validate;

import ru.galrivex.ml.pipelines.SourceLabelPair;
import ru.galrivex.texterra.core.nlp.annotators.chains.ChainAnnotator.IAnnotationLabelConverter;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.utils.AnnotationUtils;

public final class InDocumentSourcesTargetsIterator<SA extends IAnnotation, TA extends IAnnotation, L>
	implements Iterator<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>> {

	private final IAnnotationLabelConverter<TA, L> converter;
	private final INLPDocument doc;
	private final Class<SA> sourceType;
	private final Class<TA> targetType;
	private final Iterator<SA> sourcesIt;
	private final Iterator<TA> targetsIt;
	
	public InDocumentSourcesTargetsIterator(IAnnotationLabelConverter<TA, L> converter, INLPDocument doc, Class<SA> sourceType, Class<TA> targetType) {
		this.converter = converter;
		this.doc = doc;
		this.sourceType = sourceType;
		this.targetType = targetType;
		
		sourcesIt = doc.getAnnotations(sourceType).iterator();
		targetsIt = doc.getAnnotations(targetType).iterator();
	}

	@Override
	public boolean hasNext() {
		// Checked on every call, next included, so a mismatch surfaces when one list runs out
		// first: with three sources and two targets, the first hasNext after two pairs have been
		// read throws instead of returning true.
		Validate.isTrue(sourcesIt.hasNext() == targetsIt.hasNext(), 
			"Document %s has different number of %s and %s annotations.", 
			doc, sourceType.getName(), targetType.getName());
		
		return sourcesIt.hasNext();
	}

	@Override
	public SourceLabelPair<NLPDocumentWithAnnotation<SA>, L> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		
		SA source = sourcesIt.next();
		TA target = targetsIt.next();
		
		// Pairing by order is meaningful only if the i-th source and the i-th target coincide, as
		// AnnotationUtils.coincides checks here.
		Validate.isTrue(AnnotationUtils.coincides(source, target), "Got non coinciding annotations: %s and %s.", 
			source, target);
		
		L label = converter.convertFrom(target);
		return new SourceLabelPair<>(new NLPDocumentWithAnnotation<SA>(doc, source), label);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
