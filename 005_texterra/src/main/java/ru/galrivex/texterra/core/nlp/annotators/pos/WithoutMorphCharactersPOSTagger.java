/*
 * Produces, for each POSToken of a document, a new token whose morphological properties are built
 * from the original POS tag alone, so no morphological characters are passed on. annotate walks
 * the tokens in document order, and convert does the per-token rebuild.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;

/**
 * Removes all morphological characters.
 */
public class WithoutMorphCharactersPOSTagger implements ISerializableAnnotator<POSToken> {

  private static final long serialVersionUID = 3774769005007015765L;

  @Override
  public Collection<POSToken> annotate(INLPDocument doc) {
    List<POSToken> annotations = doc.getAnnotations(POSToken.class);
    List<POSToken> result = new ArrayList<>(annotations.size());
    for (POSToken posToken : annotations) {
      result.add(convert(posToken));
    }

    return result;
  }

  private POSToken convert(POSToken posToken) {
    IMorphProperties posTag = posToken.getValue();
    // Unlike GeneralPOSTagger, the fine tag is kept unchanged; only getPOSTag is read from the old
    // properties.
    return new POSToken(posToken, new MorphProperties(posTag.getPOSTag()));
  }
}
