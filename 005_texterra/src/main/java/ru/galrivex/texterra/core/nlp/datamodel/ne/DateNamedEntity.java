/*
 * Named-entity type with one constant, whose tag is DATE.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum DateNamedEntity implements INamedEntity {
  DATE;

  @Override
  public String getTag() {
    return toString();
  }
}
