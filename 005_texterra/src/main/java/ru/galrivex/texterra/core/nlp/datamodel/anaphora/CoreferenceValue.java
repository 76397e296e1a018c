/*
 * Holds the optional link from a coreference annotation to its antecedent, with equality and
 * hashing based only on that link.
 */
package ru.galrivex.texterra.core.nlp.datamodel.anaphora;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

public final class CoreferenceValue implements Serializable {
  private static final long serialVersionUID = -4575591189296453871L;

  /**
   * Kept as a nullable field rather than an Optional because Optional is not Serializable;
   * getAntecedent wraps it again.
   */
  private final ICoreference antecedent;

  public CoreferenceValue(Optional<ICoreference> antecedent) {
    this.antecedent = antecedent.orElse(null);
  }

  public Optional<ICoreference> getAntecedent() {
    return Optional.ofNullable(antecedent);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // An empty link hashes to 31, from 31 * 1 + 0.
    result = prime * result + ((antecedent == null) ? 0 : antecedent.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    CoreferenceValue other = (CoreferenceValue) obj;
    return Objects.equals(antecedent, other.antecedent);
  }
}
