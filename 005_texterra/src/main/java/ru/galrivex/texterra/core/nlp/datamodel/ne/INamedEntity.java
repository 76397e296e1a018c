/*
 * A named-entity category that exposes its label through getTag.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public interface INamedEntity {
  public String getTag();
}
