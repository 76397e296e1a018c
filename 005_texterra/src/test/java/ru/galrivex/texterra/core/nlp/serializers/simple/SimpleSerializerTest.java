/*
 * Checks that the simple XML serializer round-trips a document that carries token, lemma,
 * POS-with-morphology, language, sentiment and disambiguated-concept annotations, and that it
 * round-trips attributed concepts. Text passes through byte arrays as UTF-8 in both directions. A
 * dynamic proxy implements the knowledge-base walker interface for the factory that is given one.
 */
package ru.galrivex.texterra.core.nlp.serializers.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Gender;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTag;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

class SimpleSerializerTest {

  /**
   * Shared so that expected and read-back annotations refer to equal concepts.
   */
  private static final Concept CAT = new Concept("wiki", 7);

  /** Answers only the attribute lookup that ConceptConverter makes (test configuration: titles on). */
  private static final IKBWalker WALKER = (IKBWalker) Proxy.newProxyInstance(IKBWalker.class.getClassLoader(),
      new Class<?>[] {IKBWalker.class}, (proxy, method, args) -> {
        // Any call other than getAttributedConcept fails the test at this point.
        assertEquals("getAttributedConcept", method.getName());
        return new AttributedConcept((Concept) args[0], new IAttribute[] {new TitleAttribute("Cat & co")});
      });

  private static INLPDocument document(String text) {
    NLPDocument doc = new NLPDocument(text);
    // Offsets assume the same layout in every text used: "Cats" is 0..4, and 6..14 covers "are
    // nice" whether index 4 and 5 hold "\r\n", " \n" or ", ".
    return doc.withAnnotations(Arrays.asList(new Token(doc, 0, 4), new Lemma(doc, 0, 4, "cat"),
        new POSToken(doc, 0, 4, new MorphProperties(PennPOSTag.NNS, Gender.Feminine)),
        new Language(doc, new EnglishLanguage()), new SentimentPolarity(doc, 6, 14, SentimentPolarity.Direction.POSITIVE),
        new DisambiguatedPhrase(doc, 0, 4, CAT)));
  }

  /**
   * Serialized bytes are decoded as UTF-8 so the test can inspect the XML as text.
   */
  private static String write(ISerializer serializer, Object value) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    serializer.write(value, out);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static <T> T read(ISerializer serializer, Class<T> type, String xml) {
    // The XML string is encoded back to UTF-8 bytes, matching the charset used when writing.
    return serializer.read(type, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void documentWithValuedAnnotationsRoundTrips() {
    ISerializer serializer = new SimpleSerializerFactory(WALKER).create();
    // The carriage return is in the source text, which the read-back document does not keep.
    String xml = write(serializer, document("Cats\r\nare nice"));
    // The concept is written with its title (read back as the bare concept); carriage returns are
    // written as spaces.
    assertTrue(xml.contains("<title>Cat &amp; co</title>"), xml);
    // Replacing "\r" with a space keeps every offset, so the annotations at 6..14 still cover "are
    // nice" in the expected document.
    assertEquals(document("Cats \nare nice"), read(serializer, NLPDocument.class, xml));
  }

  @Test
  void defaultFactoryRoundTripsDocumentsAndAttributedConcepts() {
    // Built without a walker, unlike the factory in the test above.
    ISerializer serializer = new SimpleSerializerFactory().create();
    INLPDocument doc = document("Cats, are nice");
    assertEquals(doc, read(serializer, NLPDocument.class, write(serializer, doc)));
    AttributedConcept concept = new AttributedConcept(CAT, new IAttribute[] {new TitleAttribute("Cat")});
    // Here the title travels with the attributed concept itself, so no walker lookup is needed to
    // read it back.
    AttributedConcept readConcept = read(serializer, AttributedConcept.class, write(serializer, concept));
    assertEquals(CAT, readConcept.getConcept());
    assertEquals("Cat", readConcept.getAttribute(TitleAttribute.class).getTitle());
    // An empty nlpdocument element is rejected with an exception rather than read as an empty
    // document.
    assertThrows(TexterraSystemException.class, () -> read(serializer, NLPDocument.class, "<nlpdocument/>"));
  }
}
