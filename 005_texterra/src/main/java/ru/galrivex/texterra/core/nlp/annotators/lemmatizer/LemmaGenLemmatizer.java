package ru.galrivex.texterra.core.nlp.annotators.lemmatizer;

import java.util.Collection;
import java.util.LinkedList;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.CharTrieNode;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.LemmaGenModel;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model.RuleNode;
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
 * Lemmatizer implementation, based on LemmaGen algorithm.
 *
 * Requires{@link IToken} and {@link POSToken} annotations.<br>
 * Produces {@link Lemma} annotations.
 */
public class LemmaGenLemmatizer implements ISerializableAnnotator<Lemma> {

    /** UID required for serialization. */
    private static final long serialVersionUID = -8379012859800132745L;

    /** Cache builder which is used by the Lemmatizer. */
    private static final IAnnotationRelationCacheBuilder CACHE_BUILDER =
            new CoinsidesAnnotationRelationCacheBuilder();
    /** Trained model that is used by the Lemmatizer. */
    private final LemmaGenModel model;
    /** Character marking the end of a word. */
    private final char endOfWordChar;

    /**
     * Creates the lemmatizer with the given trained model.
     *
     * @param model Trained {@link LemmaGenModel}
     */
    protected LemmaGenLemmatizer(LemmaGenModel model) {
        this.model = model;
        // The end marker is cached from the model so lemmatization prepends the same character the
        // trainer used.
        endOfWordChar = model.getEndOfWordChar();
    }

    @Override
    public Collection<Lemma> annotate(INLPDocument doc) {
        LinkedList<Lemma> result = new LinkedList<>();

        // Wrapping the document builds a coincidence cache between POS tokens and tokens, so each
        // lookup below avoids a scan of all tokens.
        doc = new FastInRelationNLPDocument(doc, POSToken.class, IToken.class, CACHE_BUILDER);

        for (POSToken posToken: doc.getAnnotations(POSToken.class)) {
            IPOSTag posTag = posToken.getValue();
            IToken token = NLPDocumentHelper.getCoincidingAnnotation(doc, posToken, IToken.class);

            // One lemma per POS token; the token found by coincidence is the one the lemma is
            // attached to.
            result.add(new Lemma(token, lemmatize(token, posTag)));
        }

        return result;
    }

    /**
     * Uses resolved {@link IPOSTag} to determine lemma.
     *
     * @param token {@link IToken}
     * @param tag Resolved {@link IPOSTag}
     * @return Determined lemma
     */
    private String lemmatize(IToken token, IPOSTag tag) {
        // A tag the model was not trained on yields no root, and the preprocessed word is returned
        // unchanged as its own lemma.
        CharTrieNode root = model.getRootNode(tag);

        String preprocessed = model.getWordPreProcessor().getLemma(token.getValue());

        // Empty words skip the trie, which keeps the suffix walk away from a word made of the end
        // marker alone.
        if ((root == null) || preprocessed.isEmpty()) {
            return preprocessed;
        } else {
            return getLemma(preprocessed, root);
        }
    }

    /**
     * Determines lemma using chars as a sequence of suffix indicators.
     *
     * @param word {@link IToken} token
     * @param root Root {@link CharTrieNode}
     * @return Determined lemma
     */
    private String getLemma(String word, CharTrieNode root) {

        // The marker goes in front because the trie is walked from the last character backwards;
        // reaching it means the whole word matched. For "cats" the array is marker,c,a,t,s and the
        // walk starts at index 4.
        char wordChars[] = (endOfWordChar + word).toCharArray();

        return getLemma(root, wordChars, wordChars.length - 1);
    }

    /**
     * Recursively selects a {@link RuleNode} with the longest accepted suffix.
     *
     * @param current Current {@link CharTrieNode}
     * @param wordChars Chars of the word
     * @param suffixPointer Pointer to the first char to process
     * @return Determined lemma
     */
    private String getLemma(CharTrieNode current, char wordChars[], int suffixPointer) {
        String lemma = null;

        // Cheking if we are not at the end of the wordChars
        // and that there is a next node for current character
        if ((suffixPointer >= 0) && current.hasChild(wordChars[suffixPointer])) {
            lemma = getLemma(current.getChild(wordChars[suffixPointer]),
                    wordChars,
                    suffixPointer - 1);
        }

        // If there is no child for the current character, attempt to transform using current node
        if ((lemma == null) && (current instanceof RuleNode)) {
            // Attempt to transform
            return transform(wordChars, suffixPointer, ((RuleNode) current).getRule());
        }

        // Null means no rule node on this path; the caller then tries its own rule.
        return lemma;
    }

    /**
     * Returns transformed word.
     *
     * @param wordChars Word chars
     * @param suffixPointer Position to start suffix cut
     * @param to Suffix to append
     * @return String that represents transformed word
     */
    private String transform(char[] wordChars, int suffixPointer, String to) {

        StringBuilder builder = new StringBuilder();

        // If we are not at the beginning of the wordChars
        // append it to produced word
        if (suffixPointer >= 0) {
            // Appending cut wordChars, ignoring the WordLemma end character
            builder.append(wordChars, 1, suffixPointer);
        }

        // Append suffix
        builder.append(to);

        return builder.toString();
    }
}
