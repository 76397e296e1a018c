/*
 * Converts a concept to and from an "ID:KB" string, for example id 42 with KB name "kb" becomes
 * "42:kb".
 */
package ru.galrivex.texterra.serializers.json.utils;

import ru.galrivex.texterra.core.common.concept.Concept;

/**
 * Serialization format for a concept as <ID:KB>
 */
public class ConceptDelimeterConverter {
  private static final String DELIMITER = ":";
  public static String stringify(Concept concept) {
    return concept.getId()+DELIMITER+concept.getKbName();
  }
  public static Concept fromString(String param){
    try {
      // The limit of 2 splits only at the first colon, so "42:a:b" gives id 42 and KB name "a:b";
      // input with no colon yields one chunk and fails on index 1.
      String[] paramChunks = param.split(DELIMITER, 2);
      return new Concept(paramChunks[1], Integer.parseInt(paramChunks[0]));
    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
      throw new IllegalArgumentException(String.format("Concept format in %s should be <ID:KB>.", param));
    }
  }
}
