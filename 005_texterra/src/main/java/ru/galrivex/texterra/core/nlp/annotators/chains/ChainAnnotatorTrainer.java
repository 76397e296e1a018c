/*
 * Trains a ChainAnnotator from documents that already carry both source and target annotations.
 * The documents are turned lazily into training pairs. Each pair is a document focused on one
 * source annotation, plus the label that the converter reads back from the matching target. The
 * pipeline trainer consumes these pairs, and the resulting predictor is wrapped with the same
 * converter and source type. InDocumentSourcesTargetsIterator pairs annotations within one
 * document, and SourcesTargetsIterator chains those iterators across documents.
 */
package ru.galrivex.texterra.core.nlp.annotators.chains;

import java.util.Collections;
import java.util.Iterator;

import ru.galrivex.ml.pipelines.PredictionPipeline;
import ru.galrivex.ml.pipelines.SourceLabelPair;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.chains.ChainAnnotator.IAnnotationLabelConverter;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class ChainAnnotatorTrainer<SA extends IAnnotation, TA extends IAnnotation, L> 
	implements IAnnotatorTrainer<ChainAnnotator<SA, TA, L>> {
	
	private final PredictionPipelineTrainer<NLPDocumentWithAnnotation<SA>, L> trainer;
	private final IAnnotationLabelConverter<TA, L> converter;
	private final Class<SA> sourceType;
	private final Class<TA> targetType;

	
	private static final class SourcesLabelsIterable<SA extends IAnnotation, TA extends IAnnotation, L> 
		implements Iterable<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>> {
		
		private final IAnnotationLabelConverter<TA, L> converter;
		private final Iterable<INLPDocument> documents;
		private final Class<SA> sourceType;
		private final Class<TA> targetType;
		
		
		public SourcesLabelsIterable(
			IAnnotationLabelConverter<TA, L> converter,
			Iterable<INLPDocument> documents, Class<SA> sourceType, Class<TA> targetType) {
			this.converter = converter;
			this.documents = documents;
			this.sourceType = sourceType;
			this.targetType = targetType;
		}

		/**
		 * Each call starts a fresh walk over the documents, so the pipeline trainer may iterate
		 * the pairs more than once if the document iterable allows it.
		 */
		@Override
		public Iterator<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>> iterator() {
			return new SourcesTargetsIterator<SA, TA, L>(converter, documents.iterator(), sourceType, targetType);
		}
	}
	
	private static final class SourcesTargetsIterator<SA extends IAnnotation, TA extends IAnnotation, L> 
		implements Iterator<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>> {
		
		private final IAnnotationLabelConverter<TA, L> converter;
		private final Iterator<INLPDocument> documentsIt;
		private final Class<SA> sourceType;
		private final Class<TA> targetType;
		
		private Iterator<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>> inDocumentIt = 
			Collections.<SourceLabelPair<NLPDocumentWithAnnotation<SA>, L>>emptyList().iterator();
		
		public SourcesTargetsIterator(
			IAnnotationLabelConverter<TA, L> converter,
			Iterator<INLPDocument> documentsIt, Class<SA> sourceType, Class<TA> targetType) {
			this.converter = converter;
			this.documentsIt = documentsIt;
			this.sourceType = sourceType;
			this.targetType = targetType;
			
			// Called here so that hasNext is correct before the first next, even when the leading
			// documents yield no pairs.
			advanceIfNeeded();
		}

		@Override
		public boolean hasNext() {
			// Relies on the invariant kept by advanceIfNeeded: the current iterator is empty only
			// once all documents are used up.
			return inDocumentIt.hasNext();
		}

		@Override
		public SourceLabelPair<NLPDocumentWithAnnotation<SA>, L> next() {
			SourceLabelPair<NLPDocumentWithAnnotation<SA>, L> result = inDocumentIt.next();
			// Advancing after taking the element restores that invariant for the following hasNext
			// call.
			advanceIfNeeded();
			return result;
		}
		
		private void advanceIfNeeded() {
			// Skips documents that have no source annotations. A document whose source and target
			// counts differ makes the inner hasNext throw IllegalArgumentException here.
			while (!inDocumentIt.hasNext() && documentsIt.hasNext()) {
				INLPDocument doc = documentsIt.next();
				inDocumentIt = new InDocumentSourcesTargetsIterator<SA, TA, L>(converter, doc, sourceType, targetType);
			}
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	public ChainAnnotatorTrainer(
		PredictionPipelineTrainer<NLPDocumentWithAnnotation<SA>, L> trainer,
		IAnnotationLabelConverter<TA, L> converter, Class<SA> sourceType, Class<TA> targetType) {
		this.trainer = trainer;
		this.converter = converter;
		this.sourceType = sourceType;
		this.targetType = targetType;
	}

	@Override
	public ChainAnnotator<SA, TA, L> train(Iterable<INLPDocument> documents) {
		PredictionPipeline<NLPDocumentWithAnnotation<SA>, L> predictor = 
			trainer.train(new SourcesLabelsIterable<SA, TA, L>(converter, documents, sourceType, targetType));
		
		// The target type serves only to read gold labels during training, and the returned
		// annotator builds its targets through the converter.
		return new ChainAnnotator<SA, TA, L>(predictor, converter, sourceType);
	}
	

}
