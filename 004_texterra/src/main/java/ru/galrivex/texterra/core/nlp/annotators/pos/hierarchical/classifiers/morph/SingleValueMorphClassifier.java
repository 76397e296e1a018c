/*
 * Morphological classifier for a POS tag with exactly one possible morph property, so it needs no
 * model.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Set;

import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

public class SingleValueMorphClassifier implements IMorphClassifier, Serializable {

    private static final long serialVersionUID = 883099719541499987L;

    private final IPOSTag posTag;

    private final IMorphProperties posMorphTag;

	public SingleValueMorphClassifier(IPOSTag posTag, IMorphProperties posMorphTag) {
		this.posTag = posTag;
		this.posMorphTag = posMorphTag;
	}

	@Override
	public ConfidenceClassificationResult<IMorphProperties> predictMorphTag(IInstance featureInstance) {
		// Ignores the feature instance and always answers with the single stored property at
		// confidence 1.
		return new ConfidenceClassificationResult<>(posMorphTag, 1);
	}

	@Override
	public IPOSTag getPOSTag() {
		return posTag;
	}

	@Override
	public Set<IMorphProperties> getPOSMorphTags() {
		// Builds a new one-element immutable set on each call; a null posMorphTag makes Guava
		// throw here rather than in the constructor.
		return ImmutableSet.of(posMorphTag);
	}

}
