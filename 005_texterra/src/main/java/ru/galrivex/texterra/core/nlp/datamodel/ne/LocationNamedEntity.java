/*
 * Named-entity type with one constant, whose tag is LOCATION.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum LocationNamedEntity implements INamedEntity {
  LOCATION;

  @Override
  public String getTag() {
    return toString();
  }
}
