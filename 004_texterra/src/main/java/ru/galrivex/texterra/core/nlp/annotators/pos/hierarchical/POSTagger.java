/*
 * Assigns a part-of-speech tag with morphological properties to every token of a document, working
 * through the tokens in order. For each token it first looks up the lower-cased word in a
 * dictionary. Only if that lookup fails does it run two classifiers: one predicts the bare POS
 * tag, and a per-tag morph classifier then predicts the full morphological properties from the
 * same features. Each new POSToken is added to the working document before the next token is
 * handled, so features for later tokens can read the tags already assigned. All four collaborators
 * come from the trainer, which builds the dictionary, both kinds of classifiers and the feature
 * factory from the same data.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph.IMorphClassifier;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.dictionary.IPOSDictionary;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * To run annotation
 */
public class POSTagger implements IAnnotator<POSToken>, Serializable
{

    private static final long serialVersionUID = 6561141200329846853L;
    /**
     * Turns a document plus a focus token into a feature instance; it must match the factory the
     * classifiers were trained with.
     */
    private final InstanceFactory<NLPDocumentWithAnnotation<IToken>> instanceFactory;
    private final IConfidenceClassifier<IPOSTag> posTokenClassifier;
    /**
     * Holds one second-stage classifier per POS tag; it must contain every tag the first-stage
     * classifier can predict.
     */
    private final Map<IPOSTag, IMorphClassifier> morphClassifiers;
    private final IPOSDictionary posDictionary;

    public POSTagger(final IConfidenceClassifier<IPOSTag> posTokenClassifier,
            final Map<IPOSTag, IMorphClassifier> morphClassifiers,
            final InstanceFactory<NLPDocumentWithAnnotation<IToken>> instanceFactory,
            final IPOSDictionary posDictionary)
    {
        this.posTokenClassifier = posTokenClassifier;
        this.morphClassifiers = morphClassifiers;
        this.instanceFactory = instanceFactory;
        this.posDictionary = posDictionary;

    }

    private Optional<IMorphProperties> detectPOSTagUsingDict(
            final NLPDocumentWithAnnotation<IToken> nlpDocumentWithAnnotation)
    {
        // The key is the lower-cased token text; a null from the dictionary means the word is
        // unknown and becomes an empty Optional.
        return Optional.ofNullable(posDictionary.getPOSTag(nlpDocumentWithAnnotation.getAnnotation().getValue().toLowerCase()));
    }

    private IMorphProperties detectPOSTagUsingClassifiers(
            final NLPDocumentWithAnnotation<IToken> nlpDocumentWithAnnotation)
    {
        // One feature instance feeds both stages, so its features are computed only once per
        // token.
        IInstance featureInstance = instanceFactory.createInstance(nlpDocumentWithAnnotation);
        IPOSTag onlyPOSTag = posTokenClassifier.predict(featureInstance).getLabel();
        // The predicted POS tag chooses which morph classifier runs. The result is a full morph
        // properties value, not just the tag.
        return morphClassifiers.get(onlyPOSTag).predictMorphTag(featureInstance).getLabel();
    }

    @Override
    public Collection<POSToken> annotate(INLPDocument doc)
    {
        // Tokens are processed in the order the document returns them, and that order decides
        // which earlier tags each token's features can see.
        List<IToken> tokens = doc.getAnnotations(IToken.class);

        List<POSToken> posTokens = new ArrayList<>(tokens.size());

        for (IToken token : tokens)
        {
            // Uses the current document, which already holds POSTokens for the earlier tokens of
            // this call.
            NLPDocumentWithAnnotation<IToken> docWithAnnotation = new NLPDocumentWithAnnotation<>(doc, token);
            Optional<IMorphProperties> posMorphTagOpt = detectPOSTagUsingDict(docWithAnnotation);
            // orElseGet keeps the classifiers lazy, so they run only for words missing from the
            // dictionary; orElse would run them for every token.
            IMorphProperties posMorphTag = posMorphTagOpt.orElseGet(() -> detectPOSTagUsingClassifiers(docWithAnnotation));
            POSToken posToken = new POSToken(token, posMorphTag);
            posTokens.add(posToken);
            // the tagged token becomes part of the document seen by the following tokens
            doc = doc.withAnnotations(Arrays.asList(posToken));
        }

        // Returns only the new POSTokens, one per token and in token order; the extended local
        // document is discarded.
        return posTokens;
    }
}
