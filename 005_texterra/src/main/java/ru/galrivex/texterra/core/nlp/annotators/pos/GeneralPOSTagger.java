/*
 * Replaces the properties of every POSToken in a document with the general tag that
 * GeneralPOSTag.getGeneralTag derives from the token's morphological properties, and returns the
 * converted tokens in the document's order.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.pos.GeneralPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;

/**
 * Changes fine POS tag to general universal tag.
 */
public class GeneralPOSTagger implements ISerializableAnnotator<POSToken> {

  private static final long serialVersionUID = -3349713012368923209L;

  @Override
  public Collection<POSToken> annotate(INLPDocument doc) {
    List<POSToken> posTokens = doc.getAnnotations(POSToken.class);
    List<POSToken> result = new ArrayList<>(posTokens.size());
    for (POSToken posToken : posTokens) {
      result.add(convertPOSToken(posToken));
    }

    return result;
  }

  private POSToken convertPOSToken(POSToken posToken) {
    // Only the general tag is passed to MorphProperties, so the token's morphological characters
    // are not handed on to the new token.
    return new POSToken(posToken, new MorphProperties(GeneralPOSTag.getGeneralTag(posToken.getValue())));
  }
}
