/*
 * Runs each annotator that needs no model over a short fixed text and compares its output with the
 * expected annotations. Most tests first split the text into whitespace tokens with tokenized. The
 * results are compared as lists of covered texts or "start-end" spans, so the order in which an
 * annotator returns its annotations is checked as well.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.sentence.WholeTextSentenceDetector;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;

/** The annotators of 005 that need no model, over whitespace tokens as the pipelines give them. */
class RuleAnnotatorsTest {

  /**
   * The document returned by withAnnotations is the one the tests use; it holds one token per run
   * of non-whitespace characters.
   */
  private static INLPDocument tokenized(String text) {
    INLPDocument doc = new NLPDocument(text);
    return doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
  }

  /**
   * Keeps the annotations' order, so a list comparison also checks the order the annotator gives.
   */
  private static List<String> texts(Collection<? extends IAnnotation> annotations) {
    return annotations.stream().map(IAnnotation::getText).collect(Collectors.toList());
  }

  /**
   * The end offset is exclusive: "Hi," at the start of "  Hi, ..." gives "2-5".
   */
  private static List<String> spans(Collection<? extends IAnnotation> annotations) {
    return annotations.stream().map(a -> a.getStart() + "-" + a.getEnd()).collect(Collectors.toList());
  }

  @Test
  void spaceSeparatingTokenizer() {
    // Traced offsets: two spaces put "Hi," at 2-5, one space puts "there" at 6-11, and the tab and
    // the newline (11 and 12) put "42!" at 13-16. The trailing space adds no token.
    INLPDocument doc = tokenized("  Hi, there\t\n42! ");
    assertEquals(Arrays.asList("Hi,", "there", "42!"), texts(doc.getAnnotations(IToken.class)));
    assertEquals(Arrays.asList("2-5", "6-11", "13-16"), spans(doc.getAnnotations(IToken.class)));
    // Text made only of whitespace gives an empty list, not an empty token.
    assertEquals(Collections.emptyList(), texts(tokenized(" \n ").getAnnotations(IToken.class)));
  }

  @Test
  void urls() {
    // A scheme is enough; without one a dotted domain or a port and a path are needed.
    INLPDocument doc = tokenized("http://x HTTPS:a ftp://f.org/p example.com/ example.com "
        + "localhost:8080/ localhost/ a.b/c?q=1#top a.b/c?q=1#top#x www.x.ru/a%20b");
    // Expected to be left out are "example.com", "localhost/" and "a.b/c?q=1#top#x", which has a
    // second '#'; the kept items stay in text order.
    assertEquals(Arrays.asList("http://x", "HTTPS:a", "ftp://f.org/p", "example.com/", "localhost:8080/", "a.b/c?q=1#top",
        "www.x.ru/a%20b"), texts(new URLAnnotator().annotate(doc)));
  }

  @Test
  void hashtagsMentionsAndWholeTokens() {
    INLPDocument doc = tokenized("#tag #_x #1abc # #tag! @bob @ mail@bob @bob_2");
    // Expected to be left out are "#1abc", a bare "#" and "#tag!", as well as "@", a bare '@'
    // token, and "mail@bob", where '@' is not the first character.
    assertEquals(Arrays.asList("#tag", "#_x"), texts(new HashtagAnnotator().annotate(doc)));
    assertEquals(Arrays.asList("@bob", "@bob_2"), texts(new UserMentionAnnotator().annotate(doc)));
  }

  @Test
  void paragraphsAndWholeTextSentence() {
    // Offsets of "\na b\n\n\nc\n": 'a' is at 1, 'b' at 3, the three newlines at 4 to 6, 'c' at 7
    // and the last newline at 8, for a length of 9.
    INLPDocument doc = new NLPDocument("\na b\n\n\nc\n");
    assertEquals(Arrays.asList("a b", "c"), texts(new NaiveParagraphDetector().annotate(doc)));
    // Each paragraph span leaves out the surrounding newlines: "a b" is 1-4 and "c" is 7-8.
    assertEquals(Arrays.asList("1-4", "7-8"), spans(new NaiveParagraphDetector().annotate(doc)));
    // The sentence covers the whole text, newlines included, so it spans 0-9; on the empty text it
    // is the zero-length span 0-0.
    assertEquals(Arrays.asList("0-9"), spans(new WholeTextSentenceDetector().annotate(doc)));
    assertEquals(Arrays.asList("0-0"), spans(new WholeTextSentenceDetector().annotate(new NLPDocument(""))));
  }

  @Test
  void stopWordsKeywordsAndCapitalisation() {
    INLPDocument doc = tokenized("The NASA and THE Moon ok OK 123 BIG");
    HashSet<String> words = new HashSet<>(Arrays.asList("the", "Moon", "NASA"));
    // Stop words are matched lowercased; keywords exactly.
    assertEquals(Arrays.asList("The", "THE"), texts(new StopWordsAnnotator(words).annotate(doc)));
    // Because keywords must match exactly, "The" does not match "the" here, while "NASA" and
    // "Moon" do.
    assertEquals(Arrays.asList("NASA", "Moon"), texts(new KeywordsAnnotator(words).annotate(doc)));
    // Upper case, at least three characters, not an acronym.
    assertEquals(Arrays.asList("THE", "123", "BIG"), texts(new NonAcronymCapitalisationAnnotator(words).annotate(doc)));
  }

  @Test
  void textReplace() {
    INLPDocument doc = tokenized("cats run");
    // The lemma spans are the token spans, 0-4 for "cats" and 5-8 for "run".
    doc = doc.withAnnotations(Arrays.asList(new Lemma(doc, 0, 4, "cat"), new Lemma(doc, 5, 8, "run")));
    // Each Lemma's value becomes the value of a new token over the same span.
    Collection<IToken> replaced = new TextReplaceAnnotator<>(Lemma.class, new TextReplaceAnnotator.GetValueStrategy()).annotate(doc);
    assertEquals(Arrays.asList("cat", "run"), replaced.stream().map(IToken::getValue).collect(Collectors.toList()));
    assertEquals(Arrays.asList("0-4", "5-8"), spans(replaced));
    // Every token gets the same given value, whatever its text.
    Collection<IToken> fixed = new TextReplaceAnnotator<>(IToken.class, new TextReplaceAnnotator.FixedValueStrategy("W")).annotate(doc);
    assertEquals(Arrays.asList("W", "W"), fixed.stream().map(IToken::getValue).collect(Collectors.toList()));
    // The empty-value strategy still gives one token per source token, each with "" as its value.
    Collection<IToken> empty = new TextReplaceAnnotator<>(IToken.class, new TextReplaceAnnotator.EmptyValueStrategy()).annotate(doc);
    assertEquals(Arrays.asList("", ""), empty.stream().map(IToken::getValue).collect(Collectors.toList()));
  }
}
