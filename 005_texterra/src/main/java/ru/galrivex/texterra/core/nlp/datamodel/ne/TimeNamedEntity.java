/*
 * Named-entity type with one constant, whose tag is TIME.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum TimeNamedEntity implements INamedEntity {
  TIME;

  @Override
  public String getTag() {
    return toString();
  }
}
