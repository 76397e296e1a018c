package ru.galrivex.texterra.core.nlp.datamodel.ne;

/**
 * Named-entity categories of the BBN entity type set.
 */
public enum BBNNamedEntity implements INamedEntity {
  PERSON,
  NORP,
  FACILITY,
  ORGANIZATION,
  GPE,
  LOCATION,
  PRODUCT,
  EVENT,
  WORK_OF_ART,
  LAW,
  LANGUAGE,
  DATE,
  TIME,
  PERCENT,
  MONEY,
  QUANTITY,
  ORDINAL,
  CARDINAL;

  @Override
  public String getTag() {
    // The tag is the constant's name, so renaming a constant changes its tag.
    return toString();
  }
}
