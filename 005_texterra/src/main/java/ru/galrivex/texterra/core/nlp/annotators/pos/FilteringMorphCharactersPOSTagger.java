/*
 * Rebuilds every POS token of a document so that its morphological characters keep only those
 * whose exact runtime class was given to the constructor, while the POS tag stays unchanged.
 * annotate reads the document's POSToken annotations and passes each to convert, which calls
 * filterMorphCharacters. The newly built tokens come back in the document's order.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;

/**
 * Removes morphological characters whose classes are not among the given ones.
 */
public class FilteringMorphCharactersPOSTagger implements ISerializableAnnotator<POSToken> {

  private static final long serialVersionUID = 2588781320133984194L;
  /**
   * Classes are matched by equality of Class objects, so a character whose class is a subclass of
   * a listed class does not match and is dropped.
   */
  private final Set<Class<? extends IMorphCharacter>> morphCharacterClasses;

  /**
   * Creates a new tagger with given parameter.
   * @param morphCharacterClasses classes of morphological characters which will be kept
   */
  @SafeVarargs
  public FilteringMorphCharactersPOSTagger(Class<? extends IMorphCharacter>... morphCharacterClasses) {
    // Duplicate classes collapse in the set. With no arguments the set is empty and every token
    // ends up with no morphological characters.
    this.morphCharacterClasses = new HashSet<>(Arrays.asList(morphCharacterClasses));
  }

  @Override
  public Collection<POSToken> annotate(INLPDocument doc) {
    List<POSToken> posTokens = doc.getAnnotations(POSToken.class);
    List<POSToken> result = new ArrayList<>(posTokens.size());
    for (POSToken posToken : posTokens) {
      result.add(convert(posToken));
    }

    return result;
  }

  private POSToken convert(POSToken posToken) {
    IMorphProperties posTag = posToken.getValue();
    // The old POS tag is reused as is; only the character list is replaced by the filtered one.
    return new POSToken(posToken, new MorphProperties(posTag.getPOSTag(), filterMorphCharacters(posTag.getMorphCharacters())));
  }

  private List<IMorphCharacter> filterMorphCharacters(Collection<IMorphCharacter> morphCharacters) {
    List<IMorphCharacter> result = new ArrayList<>();
    for (IMorphCharacter morphCharacter : morphCharacters) {
      // Kept characters stay in their original order: with only class A given, characters [a1 of
      // A, b1 of B, a2 of A] become [a1, a2].
      if (morphCharacterClasses.contains(morphCharacter.getClass())) {
        result.add(morphCharacter);
      }
    }
    return result;
  }
}
