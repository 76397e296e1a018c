/*
 * Named-entity type with one constant, whose tag is ORGANIZATION.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum OrganizationNamedEntity implements INamedEntity {
  ORGANIZATION;

  @Override
  public String getTag() {
    return toString();
  }
}
