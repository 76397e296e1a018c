/*
 * Named-entity type with one constant, whose tag is MONEY.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

public enum MoneyNamedEntity implements INamedEntity {
  MONEY;

  @Override
  public String getTag() {
    return toString();
  }
}
