package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph;

import java.util.Set;

import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * Second level of the part of speech classification.
 * For tokens already tagged with a certain POS tag,
 * predicts their MorphProperties among the ones possible for that tag.
 *
 */
public interface IMorphClassifier {
	/**
	 * POS tag whose tokens this classifier handles.
	 */
	IPOSTag getPOSTag();

	/**
	 * Predicts morphological properties for a token already tagged with getPOSTag().
	 */
	ConfidenceClassificationResult<IMorphProperties> predictMorphTag(IInstance featureInstance);

	/**
	 * All morphological properties this classifier can return for its POS tag.
	 */
	Set<IMorphProperties> getPOSMorphTags();
}
