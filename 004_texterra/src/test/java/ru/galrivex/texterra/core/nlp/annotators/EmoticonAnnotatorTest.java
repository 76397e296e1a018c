/*
 * Checks that the emoticon annotator marks only tokens that are exactly a smiley, given the tokens
 * of a space tokenizer.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;

class EmoticonAnnotatorTest {

  @Test
  void annotatesWholeSmileTokens() {
    // ":)" sits at 3..5 and at 15..17 with an exclusive end, while ":-)" at 6..9 and "ok:)" are
    // not in the expected list.
    INLPDocument doc = new NLPDocument("hi :) :-) ok:) :)");
    // The annotator works on whole tokens, so they must be in the document before it runs.
    doc = doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
    assertEquals(Arrays.asList("3-5", "15-17"), new EmoticonAnnotator().annotate(doc).stream()
        .map(e -> e.getStart() + "-" + e.getEnd()).collect(Collectors.toList()));
  }
}
