/*
 * Named-entity type with one constant, whose tag is PERSON.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum PersonNamedEntity implements INamedEntity {
  PERSON;

  @Override
  public String getTag() {
    return toString();
  }
}
