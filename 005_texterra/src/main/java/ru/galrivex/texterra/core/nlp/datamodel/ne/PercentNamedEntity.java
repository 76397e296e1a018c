/*
 * Named-entity type with one constant, whose tag is PERCENT.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum PercentNamedEntity implements INamedEntity {
  PERCENT;

  @Override
  public String getTag() {
    return toString();
  }
}
