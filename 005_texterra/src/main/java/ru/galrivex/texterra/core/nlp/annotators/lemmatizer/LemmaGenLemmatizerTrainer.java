package ru.galrivex.texterra.core.nlp.annotators.lemmatizer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.CharTrieNode;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.LemmaGenModel;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.ModelTrainer;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.ModelTrainer.WordLemma;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.IWordPreProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelationCacheBuilder;

/**
 * LemmatizerTrainer for training {@link LemmaGenLemmatizer} lemmatizer.
 */
public class LemmaGenLemmatizerTrainer
        implements IAnnotatorTrainer<LemmaGenLemmatizer> {

    /** The {@link Logger} of this class. */
    private static final Logger logger = Logger.getLogger(LemmaGenLemmatizerTrainer.class);

    /** Char marking the end of a word in the train data. */
    private static final char END_OF_WORD_CHAR = (char) 0;

    /** The pre-processor which is used by the lemmatizer. */
    private final IWordPreProcessor preProcessor;

    /**
     * Construct the trainer for the {@link LemmaGenLemmatizer} with a given {@link IWordPreProcessor}.
     *
     * @param preProcessor the pre-processor which is used by the trained lemmatizers and model construction
     */
    public LemmaGenLemmatizerTrainer(final IWordPreProcessor preProcessor) {
        this.preProcessor = preProcessor;
    }

    @Override
    public LemmaGenLemmatizer train(final Iterable<INLPDocument> documents) {
        // The trainer and the lemmatizer must share this end marker and preprocessor, or lookups
        // will not match the trained tries.
        final LemmaGenModel model = new LemmaGenModel(preProcessor, buildModel(documents), END_OF_WORD_CHAR);

        return new LemmaGenLemmatizer(model);
    }

    /**
     * Builds lemmatization model.
     *
     * @param documents Train documents
     * @return Built model
     */
    private Map<IPOSTag, CharTrieNode> buildModel(final Iterable<INLPDocument> documents) {
        final Map<IPOSTag, List<WordLemma>> tagLemmas = collectTagLemmas(documents);

        return train(tagLemmas);
    }

    /**
     * According to partition by {@link IPOSTag}s, trains model.
     *
     * @param tagLemmas Partition
     * @return Model
     */
    private Map<IPOSTag, CharTrieNode> train(final Map<IPOSTag, List<WordLemma>> tagLemmas) {

        // One trie is trained per POS tag, so a word is lemmatized only with rules learned for its
        // own tag.
        final ModelTrainer modelTrainer = new ModelTrainer(END_OF_WORD_CHAR);
        final Map<IPOSTag, CharTrieNode> model = new HashMap<IPOSTag, CharTrieNode>();
        for (Map.Entry<IPOSTag, List<WordLemma>> pair : tagLemmas.entrySet()) {
            // This concatenation runs even when debug logging is off, since it is not behind the
            // isDebugEnabled check used below.
            logger.debug(pair.getKey().getTag() + " : " + pair.getValue().size() + " word-lemma pairs");
            model.put(pair.getKey(), modelTrainer.train(pair.getValue()));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("model is created for POS Tags: " + model.keySet());
        }

        return model;
    }

    /**
     * From train documents collects {@link WordLemma} objects(Word-Lemma pairs) from {@link Lemma}
     * annotation groupped by {@link IPOSTag}.
     *
     * @param documents Train documents
     * @return Map where key is {@link IPOSTag} and value is corresponding list of {@link WordLemma}
     */
    private Map<IPOSTag, List<WordLemma>> collectTagLemmas(final Iterable<INLPDocument> documents) {
        final IAnnotationRelationCacheBuilder cacheBuilder =
                new CoinsidesAnnotationRelationCacheBuilder();

        Map<IPOSTag, List<WordLemma>> tagLemmas = new HashMap<IPOSTag, List<WordLemma>>();

        for (INLPDocument doc: documents) {

            // Creating fast in-relation document
            INLPDocument fastDocument = new FastInRelationNLPDocument(doc,
                    Lemma.class,
                    POSToken.class,
                    cacheBuilder);

            fastDocument = new FastInRelationNLPDocument(fastDocument,
                    Lemma.class,
                    IToken.class,
                    cacheBuilder);

            // The same map is returned, so reassigning it here keeps the accumulation across
            // documents.
            tagLemmas = addTagLemmas(tagLemmas, fastDocument);
        }

        return tagLemmas;
    }

    /**
     * Adds {@link WordLemma}s collected from the {@link Lemma}s in to the given map.
     *
     * @param tagLemmas Map where {@link WordLemma}s should be added
     * @param doc Train {@link INLPDocument}
     * @return Map {@link IPOSTag} -> List[{@link WordLemma}] with added wordLemma pairs
     */
    private Map<IPOSTag, List<WordLemma>> addTagLemmas(final Map<IPOSTag, List<WordLemma>> tagLemmas,
                                                       final INLPDocument doc) {

        for (Lemma lemma: doc.getAnnotations(Lemma.class)) {
            final IToken token = NLPDocumentHelper.getCoincidingAnnotation(doc, lemma, IToken.class);
            // A lemma without a coinciding POS token gives a null here and fails on getValue; each
            // lemma must line up with one token and one POS token.
            final POSToken posToken = NLPDocumentHelper.getCoincidingAnnotation(doc,
                                                                                lemma,
                                                                                POSToken.class);

            // Assuming we have one token per lemma
            final IPOSTag tag = posToken.getValue();

            List<WordLemma> current = tagLemmas.get(tag);
            if (current == null) {
                current = new LinkedList<WordLemma>();
                // The tag's list is created before the empty-word check, so a tag whose words are
                // all empty still gets an empty list and a trained trie.
                tagLemmas.put(tag, current);
            }

            final String word = preProcessor.getLemma(token.getValue());
            // The lemma goes through the same preprocessor as the word, so both sides of a pair
            // are in the form the lemmatizer sees at run time.
            final String preprocessedLemma = preProcessor.getLemma(lemma.getValue());

            // Empty preprocessed words are dropped, matching the lemmatizer, which never walks the
            // trie for them.
            if (!word.isEmpty()) {
                current.add(new WordLemma(word, preprocessedLemma));
            }
        }

        return tagLemmas;
    }
}
