/*
 * A serializable chunk tag that exposes its text through getTag.
 */
package ru.galrivex.texterra.core.nlp.datamodel.encoding;

import java.io.Serializable;

public interface IChunkEncoding extends Serializable {
  public String getTag();
}
