/*
 * Chunk position tags whose tag text is the constant's own name.
 */
package ru.galrivex.texterra.core.nlp.datamodel.encoding;

public enum BILUChunkEncoding implements IChunkEncoding {
  B, I, L, U;

  @Override
  public String getTag() {
    return toString();
  }
}
