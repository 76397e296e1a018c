/*
 * Checks the annotated document: queries by class or interface return sorted results, and adding
 * annotations leaves the original equal to a fresh copy. Relations between annotations and helper
 * lookups that require exactly one match are also checked. The last test shows that a document
 * with relation caches answers like the plain one. Every test starts from `document()`, which adds
 * to "Hello big world.\nBye" four tokens, two sentences given in reverse order, two keywords
 * starting at the same offset and one lemma.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.relations.AnnotationRelations;
import ru.galrivex.texterra.core.nlp.datamodel.relations.AtLeftAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.AtRightAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainedAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

class NLPDocumentTest {

  /**
   * Offsets: Hello [0,5), big [6,9), world. [10,16), the newline at 16 and Bye [17,20). The length
   * is 20.
   */
  private static final String TEXT = "Hello big world.\nBye";

  /** Tokens Hello, big, world., Bye; sentences [0,16) and [17,20); keywords "big", "big world."; a lemma over "big world.". */
  private static INLPDocument document() {
    NLPDocument doc = new NLPDocument(TEXT);
    // The sentences are passed in reverse order; queries still return them by start.
    return doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc))
        .withAnnotations(Arrays.asList(new Sentence(doc, 17, 20), new Sentence(doc, 0, 16),
            new Keyword(doc, 6, 16), new Keyword(doc, 6, 9), new Lemma(doc, 6, 16, "big world")));
  }

  private static List<String> texts(List<? extends IAnnotation> annotations) {
    return annotations.stream().map(IAnnotation::getText).collect(java.util.stream.Collectors.toList());
  }

  @Test
  void documentKeepsSortedAnnotationsAndStaysUnchanged() {
    NLPDocument empty = new NLPDocument(TEXT);
    INLPDocument doc = document();
    assertFalse(empty.hasAnnotations(IToken.class));
    assertEquals(Arrays.asList("Hello", "big", "world.", "Bye"), texts(doc.getAnnotations(IToken.class)));
    assertEquals(Arrays.asList("Hello big world.", "Bye"), texts(doc.getAnnotations(Sentence.class)));
    // A query by interface merges the concrete classes in (start, end) order.
    INLPDocument withModified = doc.withAnnotations(Collections.singletonList(new ModifiedTextToken(doc, 0, 5, "hi")));
    // The ModifiedTextToken at [0,5) sits beside the Token at [0,5), so "Hello" appears twice.
    assertEquals(Arrays.asList("Hello", "Hello", "big", "world.", "Bye"), texts(withModified.getAnnotations(IToken.class)));
    assertEquals(4, doc.getAnnotations(IToken.class).size());
    // The total is 9: 4 tokens, 2 sentences, 2 keywords and 1 lemma.
    assertEquals(9, doc.getAnnotations(IAnnotation.class).size());
    // The modified token went into withModified only, so doc still holds four annotation types.
    assertEquals(4, doc.getAnnotationsTypes().size());
    assertFalse(doc.withoutAnnotations().hasAnnotations(IAnnotation.class));
    // Equality goes by content; a fresh build equals doc after the calls above.
    assertEquals(document(), doc);
    // End 21 is past the text length of 20.
    assertThrows(IllegalArgumentException.class, () -> new Token(doc, 5, 21));
  }

  @Test
  void relationsOverTheDocument() {
    INLPDocument doc = document();
    // Keywords are ordered by (start, end): [6,9) comes before [6,16), so index 1 is "big world.".
    Keyword bigWorld = doc.getAnnotations(Keyword.class).get(1);
    Sentence first = doc.getAnnotations(Sentence.class).get(0);
    assertEquals("big world.", bigWorld.getText());
    assertEquals(Arrays.asList("big", "world."),
        texts(doc.getInRelationAnnotations(bigWorld, NLPDocumentHelper.CONTAINS_RELATION, IToken.class)));
    assertEquals(Arrays.asList("Hello big world."),
        texts(doc.getInRelationAnnotations(bigWorld, NLPDocumentHelper.CONTAINED_RELATION, Sentence.class)));
    assertEquals(Arrays.asList("big world."),
        texts(doc.getInRelationAnnotations(bigWorld, NLPDocumentHelper.COINSIDES_RELATION, Lemma.class)));
    // Hello is the only token before offset 6, and Bye the only one after offset 16.
    assertEquals(Arrays.asList("Hello"), texts(doc.getInRelationAnnotations(bigWorld, AnnotationRelations.atLeft(), IToken.class)));
    assertEquals(Arrays.asList("Bye"), texts(doc.getInRelationAnnotations(bigWorld, AnnotationRelations.atRight(), IToken.class)));
    // A span contains itself; touching spans are at left and at right of each other.
    assertEquals(2, doc.getInRelationAnnotations(first, NLPDocumentHelper.CONTAINS_RELATION, Keyword.class).size());
    // The token [16,17) is the newline. Sentence [0,16) ends exactly where that token starts.
    assertEquals(Arrays.asList("Hello big world."),
        texts(doc.getInRelationAnnotations(new Token(doc, 16, 17), AnnotationRelations.atLeft(), Sentence.class)));
  }

  @Test
  void helper() {
    INLPDocument doc = document();
    IToken big = doc.getAnnotations(IToken.class).get(1);
    assertEquals("Hello big world.", NLPDocumentHelper.getContainerAnnotation(doc, big, Sentence.class).getText());
    // Both keywords contain big, so the single-result lookup below throws.
    assertEquals(2, NLPDocumentHelper.getContainerAnnotations(doc, big, Keyword.class).size());
    assertThrows(IllegalStateException.class, () -> NLPDocumentHelper.getContainerAnnotation(doc, big, Keyword.class));
    // The first sentence holds the tokens Hello, big and world.
    assertEquals(3, NLPDocumentHelper.getContainedAnnotations(doc, doc.getAnnotations(Sentence.class).get(0), IToken.class).size());
    assertEquals("big", NLPDocumentHelper.getCoincidingAnnotation(doc, big, Keyword.class).getText());
    // The lemma spans [6,16), not big's [6,9), so nothing coincides.
    assertEquals(Optional.empty(), NLPDocumentHelper.getOptionalCoincidingAnnotation(doc, big, Lemma.class));
    // The required form throws when nothing matches. The Optional form gives empty on no match and
    // throws on two.
    assertThrows(IllegalStateException.class, () -> NLPDocumentHelper.getCoincidingAnnotation(doc, big, Sentence.class));
    // The token itself and the keyword "big" coincide with the token.
    assertThrows(IllegalStateException.class, () -> NLPDocumentHelper.getOptionalCoincidingAnnotation(doc, big, Annotation.class));
    // The document has two sentences, and getAnnotation needs exactly one.
    assertThrows(IllegalStateException.class, () -> NLPDocumentHelper.getAnnotation(doc, Sentence.class));
    // The document has no Language annotation yet.
    assertThrows(IllegalStateException.class, () -> NLPDocumentHelper.getDocumentLanguage(doc));
    INLPDocument english = doc.withAnnotations(Collections.singletonList(new Language(doc, new EnglishLanguage())));
    assertEquals(new EnglishLanguage(), NLPDocumentHelper.getDocumentLanguage(english));
    assertEquals(Arrays.asList("big world"), NLPDocumentHelper.getValues(doc.getAnnotations(Lemma.class)));
    // The text length of 20 fits the limit, so the whole text comes back.
    assertEquals(TEXT, NLPDocumentHelper.getDocumentSnippet(doc, 20));
    INLPDocument longer = new NLPDocument("abcdefghij0123456789ABCDEFGHIJ");
    // For 30 characters and limit 21, the result is 8 leading characters, the 5-character "<...>"
    // and 8 trailing characters: 8 + 5 + 8 = 21.
    assertEquals("abcdefgh<...>CDEFGHIJ", NLPDocumentHelper.getDocumentSnippet(longer, 21));
    // With limit 5 the result is the first five characters with no marker.
    assertEquals("abcde", NLPDocumentHelper.getDocumentSnippet(longer, 5));
  }

  @Test
  void fastDocumentAnswersLikeThePlainOne() {
    INLPDocument doc = document();
    IAnnotationRelationCacheBuilder[] builders = {new ContainsAnnotationRelationCacheBuilder(),
        new ContainedAnnotationRelationCacheBuilder(), new CoinsidesAnnotationRelationCacheBuilder(),
        new AtLeftAnnotationRelationCacheBuilder(), new AtRightAnnotationRelationCacheBuilder()};
    List<Class<? extends IAnnotation>> types = Arrays.asList(IToken.class, Sentence.class, Keyword.class, Lemma.class);
    List<IAnnotation> all = doc.getAnnotations(IAnnotation.class);
    // 5 builders × 4 base types × 4 target types give 80 combinations.
    for (IAnnotationRelationCacheBuilder builder : builders) {
      for (Class<? extends IAnnotation> base : types) {
        for (Class<? extends IAnnotation> target : types) {
          // Built at once, and built up from an empty document (new base and target annotations).
          INLPDocument fast = new FastInRelationNLPDocument(doc, base, target, builder);
          // The grown copy starts empty and gets annotations in two batches, so cached relations
          // must be updated on each addition.
          INLPDocument grown = new FastInRelationNLPDocument(doc.withoutAnnotations(), base, target, builder)
              .withAnnotations(all.subList(0, 5)).withAnnotations(all.subList(5, all.size()));
          for (IAnnotation b : doc.getAnnotations(base)) {
            // The plain document's answer is the reference for both cached copies.
            List<? extends IAnnotation> expected = doc.getInRelationAnnotations(b, builder.getRelation(), target);
            String where = builder.getClass().getSimpleName() + " " + b + " " + target.getSimpleName();
            assertEquals(expected, fast.getInRelationAnnotations(b, builder.getRelation(), target), where);
            assertEquals(expected, grown.getInRelationAnnotations(b, builder.getRelation(), target), where);
          }
        }
      }
    }
  }
}
