/*
 * Re-tags the part-of-speech annotations already in a document by adding pronoun information. For
 * each POSToken, it finds the token over the same span, lower-cases that token's text and looks it
 * up in a map from pronoun word forms to Pronoun characters. On a hit, it returns a new POSToken
 * with the same POS tag and that Pronoun appended to its morphological characters; otherwise it
 * returns the original POSToken. The output has one entry per input POSToken, in the same order,
 * so tokens and POS tags must be annotated before this runs.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Pronoun;

/**
 * Annotator to find pronouns and add additional information to pos tags of them
 */
public final class PronounPOSTagger implements IAnnotator<POSToken>, Serializable
{

    private static final long serialVersionUID = -1157745126450439750L;

    /**
     * Keys are matched against lower-cased token text, so only lower-case keys can ever match.
     */
    private final Map<String, Pronoun> pronounTypes;

    /**
     * @param pronounTypes
     *        map containing list of pronouns and additional information
     */
    public PronounPOSTagger(final Map<String, Pronoun> pronounTypes)
    {
        this.pronounTypes = pronounTypes;
    }

    @Override
    public Collection<POSToken> annotate(final INLPDocument doc)
    {
        // These are the POS annotations from an earlier tagger; this annotator only adds to them
        // and never creates tags of its own.
        List<POSToken> allPOS = doc.getAnnotations(POSToken.class);
        List<POSToken> result = new ArrayList<>(allPOS.size());
        for (POSToken posToken: allPOS)
        {
            // The word form comes from the token that covers exactly the same span, not from the
            // POSToken itself.
            IToken curToken = NLPDocumentHelper.getCoincidingAnnotation(doc, posToken, IToken.class);
            // Lower-casing makes lookup case-insensitive, so "He" and "he" both find the entry
            // under "he".
            String wordform = curToken.getValue().toLowerCase();
            if (pronounTypes.containsKey(wordform))
            {
                // The existing characters are copied into a new list, so the Pronoun is appended
                // without altering the morph properties of the input POSToken.
                List<IMorphCharacter> morphCharacters = new ArrayList<>(posToken.getValue().getMorphCharacters());
                morphCharacters.add(pronounTypes.get(wordform));
                result.add(new POSToken(posToken,
                        new MorphProperties(posToken.getValue().getPOSTag(), morphCharacters)));
            } else
            {
                // Non-pronouns are returned unchanged, which keeps the result aligned one-to-one
                // with the input.
                result.add(posToken);
            }
        }

        return result;
    }

}
