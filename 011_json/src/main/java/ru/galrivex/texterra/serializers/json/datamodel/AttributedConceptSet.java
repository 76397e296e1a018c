/*
 * Holds an immutable set of attributed concepts and offers three ways to build one: the static of
 * factories copy any iterable, the with-methods return a copy with replaced contents, and the
 * builder collects elements before build freezes them. Equality, hash and string form depend only
 * on the held set, so two instances with the same concepts are equal however they were made.
 * copyOf hands back the same object when it is already this class, and otherwise copies the
 * concepts out of the interface view through the builder.
 */
package ru.galrivex.texterra.serializers.json.datamodel;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;

public final class AttributedConceptSet implements VAttributedConceptSet {
  /**
   * ImmutableSet rejects null elements and keeps the first of equal elements in insertion order,
   * so duplicates collapse and iteration follows the order the elements were supplied.
   */
  private final ImmutableSet<AttributedConcept> concepts;

  private AttributedConceptSet(Iterable<? extends AttributedConcept> concepts) {
    this.concepts = ImmutableSet.copyOf(concepts);
  }

  private AttributedConceptSet(AttributedConceptSet original, ImmutableSet<AttributedConcept> concepts) {
    this.concepts = concepts;
  }

  @Override
  public ImmutableSet<AttributedConcept> getConcepts() {
    return this.concepts;
  }

  public final AttributedConceptSet withConcepts(AttributedConcept... elements) {
    ImmutableSet<AttributedConcept> newValue = ImmutableSet.copyOf(elements);
    return new AttributedConceptSet(this, newValue);
  }

  public final AttributedConceptSet withConcepts(Iterable<? extends AttributedConcept> elements) {
    // When given the very set this object already holds, it returns this instead of copying.
    if (this.concepts == elements) return this;
    ImmutableSet<AttributedConcept> newValue = ImmutableSet.copyOf(elements);
    return new AttributedConceptSet(this, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof AttributedConceptSet
        && equalTo((AttributedConceptSet) another);
  }

  private boolean equalTo(AttributedConceptSet another) {
    return concepts.equals(another.concepts);
  }

  @Override
  public int hashCode() {
    // Seed 31 times 17 plus the set's hash, so an empty set, whose hash is 0, gives 527.
    int h = 31;
    h = h * 17 + concepts.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AttributedConceptSet")
        .omitNullValues()
        .add("concepts", concepts)
        .toString();
  }

  public static AttributedConceptSet of(Set<AttributedConcept> concepts) {
    return of((Iterable<? extends AttributedConcept>) concepts);
  }

  public static AttributedConceptSet of(Iterable<? extends AttributedConcept> concepts) {
    return new AttributedConceptSet(concepts);
  }

  static AttributedConceptSet copyOf(VAttributedConceptSet instance) {
    if (instance instanceof AttributedConceptSet) {
      return (AttributedConceptSet) instance;
    }
    return AttributedConceptSet.builder()
        .from(instance)
        .build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ImmutableSet.Builder<AttributedConcept> concepts = ImmutableSet.builder();

    private Builder() {
    }

    public final Builder from(AttributedConceptSet instance) {
      return from((VAttributedConceptSet) instance);
    }

    /**
     * from appends rather than replaces, so calling it after addConcepts keeps both groups of
     * elements.
     */
    final Builder from(VAttributedConceptSet instance) {
      Preconditions.checkNotNull(instance, "instance");
      addAllConcepts(instance.getConcepts());
      return this;
    }

    public final Builder addConcepts(AttributedConcept element) {
      this.concepts.add(element);
      return this;
    }

    public final Builder addConcepts(AttributedConcept... elements) {
      this.concepts.add(elements);
      return this;
    }

    public final Builder setConcepts(Iterable<? extends AttributedConcept> elements) {
      // A fresh builder drops every element added before, which is what makes this a replace while
      // addAllConcepts only appends.
      this.concepts = ImmutableSet.builder();
      return addAllConcepts(elements);
    }

    public final Builder addAllConcepts(Iterable<? extends AttributedConcept> elements) {
      this.concepts.addAll(elements);
      return this;
    }

    public AttributedConceptSet build() {
      return new AttributedConceptSet(null, concepts.build());
    }
  }
}
