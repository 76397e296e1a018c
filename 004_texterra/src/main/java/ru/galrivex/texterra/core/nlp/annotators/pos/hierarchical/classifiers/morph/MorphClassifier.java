/*
 * Morphological classifier for one POS tag that passes prediction to a trained confidence
 * classifier. It also reports the tag and the morph properties allowed for that tag.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Set;

import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * Morphological properties classifier for a single POS tag.
 *
 */
public class MorphClassifier implements IMorphClassifier, Serializable {

	private static final long serialVersionUID = -8697023093461971452L;

	private final IPOSTag posTag;

	private final IConfidenceClassifier<IMorphProperties> morphClassifier;

	private final Set<IMorphProperties> posMorphTags;

	public MorphClassifier(IPOSTag posTag, IConfidenceClassifier<IMorphProperties> morphClassifier,
			Set<IMorphProperties> posMorphTags) {
		this.posTag = posTag;
		this.morphClassifier = morphClassifier;
		// Copies into an immutable set, so later changes to the caller's set have no effect; Guava
		// rejects a null set or null elements here.
		this.posMorphTags = ImmutableSet.copyOf(posMorphTags);
	}

	@Override
	public ConfidenceClassificationResult<IMorphProperties> predictMorphTag(IInstance featureInstance) {
		// The result comes straight from the wrapped classifier; nothing here checks it against
		// posMorphTags.
		return morphClassifier.predict(featureInstance);
	}

	@Override
	public IPOSTag getPOSTag() {
		return posTag;
	}

	@Override
	public Set<IMorphProperties> getPOSMorphTags() {
		return posMorphTags;
	}

}
