/*
 * Builds a POSTagger from documents that already carry gold POSToken annotations. It collects the
 * documents into a list, builds a word-to-morph-properties dictionary, and trains one classifier
 * for bare POS tags over every tagged token. It then builds one morph classifier for each distinct
 * POS tag. Every classifier uses the same instance factory, which is passed on to the tagger so
 * that features at tagging time are built the same way as in training.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.log4j.Logger;

import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.datamodel.identification.HashCodeInstanceIdGeneratingStrategy;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.POSTaggerClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph.IMorphClassifier;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph.MorphClassifier;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers.morph.SingleValueMorphClassifier;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.dictionary.IPOSDictionary;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.dictionary.POSDictionary;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors.POSTaggerFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * A trainer for POS tagger annotators
 */
public class POSTaggerAnnotatorTrainer implements IAnnotatorTrainer<POSTagger>
{

    private final Logger logger = Logger.getLogger(POSTaggerAnnotatorTrainer.class);
    private final InstanceFactory<NLPDocumentWithAnnotation<IToken>> instanceFactory;
    private final POSTaggerClassifierTrainer<IPOSTag> posClassifierTrainer;
    /**
     * Separate factories for the two label types; create() is called once for each classifier
     * built.
     */
    private final POSTaggerClassifierTrainer<IMorphProperties> posMorphClassifierTrainer;

    public POSTaggerAnnotatorTrainer()
    {
        // One feature extractor set, paired with ids derived from hash codes.
        instanceFactory = new InstanceFactory<>(Arrays.asList(new POSTaggerFeatureExtractorFactory().create()),
                new HashCodeInstanceIdGeneratingStrategy());
        posClassifierTrainer = new POSTaggerClassifierTrainer<>();
        posMorphClassifierTrainer = new POSTaggerClassifierTrainer<>();
    }

    private Set<IPOSTag> getPOSTags(final Iterable<INLPDocument> documents)
    {
        // Distinct tags rely on IPOSTag equals and hashCode; collecting into a set works correctly
        // on a parallel stream.
        return StreamSupport.stream(documents.spliterator(), true).flatMap(doc -> doc.getAnnotations(POSToken.class).stream())
                .map(posToken -> posToken.getValue().getPOSTag()).collect(Collectors.toSet());
    }

    /**
     * Each gold POSToken yields one instance, with its features computed over the same document
     * and labelled with its bare POS tag.
     */
    private ILabeledDataset<IPOSTag> getLabeledDatasetForTags(final Iterable<INLPDocument> documents)
    {
        List<ILabelledInstance<IPOSTag>> labeledInstances = new ArrayList<>();
        for (INLPDocument doc : documents)
        {
            List<POSToken> posTokens = doc.getAnnotations(POSToken.class);
            for (POSToken posToken : posTokens)
            {
                // Features are built from a plain Token made from the POSToken, the same token
                // type the tagger feeds to its instance factory.
                IInstance featureInstance =
                        instanceFactory.createInstance(new NLPDocumentWithAnnotation<>(doc, new Token(posToken)));
                IPOSTag curPosTag = posToken.getValue().getPOSTag();
                labeledInstances.add(new LabelledInstance<IPOSTag>(featureInstance, curPosTag));
            }
        }
        // The dataset is a lambda that opens a new stream over the stored list on each call, so it
        // can be read more than once.
        return () -> labeledInstances.stream();
    }

    private IConfidenceClassifier<IPOSTag> getClassifier(final Iterable<INLPDocument> documents)
    {
        logger.debug("building posTag classifier");
        @SuppressWarnings("unchecked")
        IConfidenceClassifierTrainer<IPOSTag> trainer = posClassifierTrainer.create();
        // Trains on tokens of every tag, so this classifier can predict any tag found in the data.
        trainer.train(getLabeledDatasetForTags(documents));
        return trainer.getPredictor();
    }

    /**
     * Keeps only the tokens whose bare tag equals posTag, labelled with their full morph
     * properties.
     */
    private ILabeledDataset<IMorphProperties> getLabeledDatasetForMorphTags(final IPOSTag posTag,
            final Iterable<INLPDocument> documents)
    {
        List<ILabelledInstance<IMorphProperties>> labeledInstances = new ArrayList<>();
        for (INLPDocument doc : documents)
        {
            List<POSToken> posTokens = doc.getAnnotations(POSToken.class);
            for (POSToken posToken : posTokens)
            {
                IPOSTag curPosTag = posToken.getValue().getPOSTag();
                if (curPosTag.equals(posTag))
                {
                    IInstance featureInstance =
                            instanceFactory.createInstance(new NLPDocumentWithAnnotation<>(doc, new Token(posToken)));
                    labeledInstances.add(new LabelledInstance<IMorphProperties>(featureInstance, posToken.getValue()));
                }
            }
        }
        return () -> labeledInstances.stream();
    }

    private IMorphClassifier getMorphClassifier(final IPOSTag posTag, final Iterable<INLPDocument> documents)
    {
        logger.debug("building morph classifier for tag : " + posTag);

        // This dataset is built once here just for its label set, and is built again below for
        // training.
        Set<IMorphProperties> posMorphTags = getLabeledDatasetForMorphTags(posTag, documents).getLabelsSet();
        // If every token with this tag has the same morph properties, nothing needs training. For
        // example, a tag whose tokens all carry one morph set gets a constant classifier. The set
        // is never empty, because posTag was taken from these same documents.
        if (posMorphTags.size() == 1)
        {
            IMorphClassifier res = new SingleValueMorphClassifier(posTag, posMorphTags.iterator().next());
            logger.debug("builded singleValue morph classifier for tag : " + res.getPOSTag() + " with morph tag " + res.getPOSMorphTags());
            return res;
        }
        @SuppressWarnings("unchecked")
        IConfidenceClassifierTrainer<IMorphProperties> trainer = posMorphClassifierTrainer.create();
        trainer.train(getLabeledDatasetForMorphTags(posTag, documents));
        // Holds the trained predictor together with the morph label set it was trained on.
        IMorphClassifier res = new MorphClassifier(posTag, trainer.getPredictor(), posMorphTags);
        logger.debug("builded multipleValue morph classifier for tag : " + res.getPOSTag() + " with morph tag " + res.getPOSMorphTags());
        return res;
    }

    private IPOSDictionary getDict(final Iterable<INLPDocument> documents)
    {
        // The dictionary keeps the morph properties of each word seen in the gold annotations.
        POSDictionary.Builder dictBuilder = new POSDictionary.Builder();
        for (INLPDocument doc : documents)
        {
            for (POSToken posToken : doc.getAnnotations(POSToken.class))
            {
                // The builder lower-cases words, so lookup is case-insensitive, matching the
                // lower-casing in POSTagger.
                String word = posToken.getText();
                IMorphProperties postag = posToken.getValue();
                dictBuilder.add(word, postag);
            }
        }
        return dictBuilder.build();
    }

    @Override
    public POSTagger train(final Iterable<INLPDocument> documents)
    {
        logger.debug("reading docs");
        // Collects the input into a list first, because the documents are walked several times:
        // for the dictionary, for the tags, for the POS classifier, and twice for each tag.
        List<INLPDocument> docs =
                StreamSupport.stream(documents.spliterator(), false).collect(Collectors.toList());
        logger.debug("end reading docs");
        logger.debug("building posDictionary");
        IPOSDictionary posDictionary = getDict(docs);
        logger.debug("end building posDictionary");

        Set<IPOSTag> posTags = getPOSTags(docs);
        // Logs the tag names sorted, so the log line is stable across runs.
        logger.debug("detected postags : " + posTags.stream().map(IPOSTag::getTag).sorted().collect(Collectors.joining(" ")));

        IConfidenceClassifier<IPOSTag> posTokenClassifier = getClassifier(docs);

        // Builds one morph classifier per distinct tag and keys it by the tag the classifier
        // reports. toMap would throw on a repeated key, and the keys here come from a set of
        // distinct tags.
        Map<IPOSTag, IMorphClassifier> morphClassifiers = posTags.stream()
                .map(posTag -> getMorphClassifier(posTag, docs))
                .collect(Collectors.toMap(morphClassifier -> morphClassifier.getPOSTag(), morphClassifier -> morphClassifier));
        // Passes the training instance factory on, so the tagger's features match the trained
        // classifiers.
        return new POSTagger(posTokenClassifier, morphClassifiers, instanceFactory, posDictionary);
    }
}
