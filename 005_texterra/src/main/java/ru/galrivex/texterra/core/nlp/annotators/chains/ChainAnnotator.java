package ru.galrivex.texterra.core.nlp.annotators.chains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import ru.galrivex.ml.pipelines.PredictionPipeline;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

/**
 * Labels the source annotations of a document one after another.
 * Each prediction is made on the document extended with the target
 * annotations produced for the preceding sources.
 * 
 * 
 * @param <SA> The type of annotations that are labelled.
 * @param <TA> The type of produced annotations.
 * @param <L> The label set of the underlying classifier.
 *
 */
public final class ChainAnnotator<SA extends IAnnotation, TA extends IAnnotation, L> 
	implements ISerializableAnnotator<TA> {
	
	private static final long serialVersionUID = 5811228466922781277L;
	
	/**
	 * convertTo builds the target annotation for a source and predicted label; convertFrom must
	 * recover that label, as training reads labels through it.
	 */
	public interface IAnnotationLabelConverter<A extends IAnnotation, L> extends Serializable {
		A convertTo(IAnnotation source, L label);
		L convertFrom(A annotation); 
	}
	
	private final PredictionPipeline<NLPDocumentWithAnnotation<SA>, L> predictor;
	private final IAnnotationLabelConverter<TA, L> converter;
	private final Class<SA> sourceType;
	
	protected ChainAnnotator(
		PredictionPipeline<NLPDocumentWithAnnotation<SA>, L> classifier, 
		IAnnotationLabelConverter<TA, L> converter, Class<SA> sourceType) {
		this.predictor = classifier;
		this.converter = converter;
		this.sourceType = sourceType;
	}

	@Override
	public Collection<TA> annotate(INLPDocument doc) {
		Collection<TA> result = new ArrayList<>();
		// Starts from the input document and grows with every produced target, so later
		// predictions see earlier outputs.
		INLPDocument docWithResult = doc;
		for (SA source : doc.getAnnotations(sourceType)) {
			L label = predictor.apply(new NLPDocumentWithAnnotation<>(docWithResult, source)).getLabel();
			TA target = converter.convertTo(source, label);
			result.add(target);
			
			// The original doc is not extended; sources are still iterated from it, so targets
			// never become sources.
			docWithResult = docWithResult.withAnnotations(Arrays.asList(target));
		}
		return result;
	}

}
