/*
 * Tests the serializer made by JsonSerializerFactory through in-memory UTF-8 streams. A document
 * carrying annotations under every alias is written, its alias keys and one exact POS entry are
 * checked with plain Jackson, and it is read back and compared with the original. Reading must
 * reject an unknown alias and a coreference value that matches no annotation. Concepts and
 * attributed concept sets must write in fixed JSON shapes.
 */
package ru.galrivex.texterra.serializers.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.CoordinatesAttribute;
import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.SynonymAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.common.concept.TranslationAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.datamodel.*;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Anaphor;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Antecedent;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Case;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Commonness;
import ru.galrivex.texterra.core.nlp.datamodel.representation.InfoMeasure;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.RootSyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.serializers.json.datamodel.AttributedConceptSet;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

class JsonSerializerFactoryTest {
    private static final String TEXT = "John saw him. He wrote teh #java post http://x.org to @bob :)";
    private final ISerializer json = new JsonSerializerFactory().create();

    /**
     * Returns the serialized form as a string so it can be parsed or compared directly.
     */
    private String write(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        json.write(value, out);
        // Decoding as UTF-8 matches the encoding used by read, and the Cyrillic translation check
        // depends on it.
        return out.toString(StandardCharsets.UTF_8);
    }

    private INLPDocument read(String text) {
        return json.read(INLPDocument.class, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static int at(String word) {
        // Gives the first occurrence only, so each word must first appear where it is meant.
        // "java" gives 28, inside "#java", and "He" gives 14 because "him" is lowercase.
        return TEXT.indexOf(word);
    }

    @Test
    void documentWithEveryAliasedAnnotationRoundTrips() throws Exception {
        INLPDocument doc = new DefaultDocumentFactory().create(TEXT);
        Concept moscow = new Concept("wiki", 42), java = new Concept("wiki", 7);
        // These commonness weights are shared by the MeaningPhrase and the Frame below.
        MeaningPhrase.MeaningsWithCommonness meanings =
            new MeaningPhrase.MeaningsWithCommonness(ImmutableMap.of(moscow, 0.25, java, 0.75));
        Token john = new Token(doc, 0, 4), saw = new Token(doc, 5, 8);
        // The same phrase object is reused inside ConceptOccurrences, so the reader must restore a
        // reference to an annotation, not only a copy.
        DisambiguatedPhrase javaPhrase = new DisambiguatedPhrase(doc, at("java"), at("java") + 4, java);
        Antecedent johnRef = new Antecedent(doc, 0, 4);
        // Forms a chain: "him" refers to John, and the anaphor for "He" refers to "him", so
        // reading must resolve values that point at other annotations.
        Anaphor him = new Anaphor(doc, at("him"), at("him") + 3, johnRef);
        List<IAnnotation> annotations = Arrays.asList(
            johnRef, him, new Anaphor(doc, at("He"), at("He") + 2, him),
            new Language(doc, new EnglishLanguage()), new Paragraph(doc), new Sentence(doc, 0, 13),
            john, saw, new POSToken(doc, 0, 4, new MorphProperties(PennPOSTag.NNP, Case.Nominative)),
            new Lemma(doc, 5, 8, "see"), new IsTweet(doc, true), new URL(doc, at("http"), at("http") + 12),
            new Emoticon(doc, at(":)"), at(":)") + 2), new UserMention(doc, at("@bob"), at("@bob") + 4),
            new Hashtag(doc, at("#java"), at("#java") + 5),
            new MeaningPhrase(doc, 0, 4, meanings), new Frame(doc, 0, 4, meanings), javaPhrase,
            new DomainAnnotation(doc, new Domain("it")),
            new ConceptOccurrences(doc, new ConceptOccurrences.ConceptOccurrencesValue(java, Arrays.asList(javaPhrase))),
            new KeyconceptsSemanticContext(doc, new WeightedSemanticContextValue(ImmutableMap.of(java, 0.5))),
            new NamedEntityToken(doc, 0, 4, PersonNamedEntity.PERSON), new SentimentSubjectivity(doc),
            new SentimentPolarity(doc, SentimentPolarity.Direction.POSITIVE), new Misspelling(doc, at("teh"), at("teh") + 3),
            new SpellingSuggestion(doc, at("teh"), at("teh") + 3, "the"),
            new SpellingCorrectionToken(doc, at("teh"), at("teh") + 3, "the"),
            new SyntaxRelation(doc, 5, 8, new RootSyntaxRelationValue()),
            new SyntaxRelation(doc, 0, 4, new SyntaxRelationValue(saw, "nsubj")),
            new TermCandidate(doc, at("post"), at("post") + 4), new Term(doc, at("post"), at("post") + 4),
            new Commonness(doc, 0, 4, ImmutableMap.of(moscow, 0.5)), new InfoMeasure(doc, 0, 4, 1.5));
        // The annotated document replaces doc, so the final equality check covers every
        // annotation.
        doc = doc.withAnnotations(annotations);

        String written = write(doc);
        // Jackson reads the output independently of the serializer, so alias keys and field order
        // can be checked raw.
        JsonNode tree = new ObjectMapper().readTree(written);
        // TreeSets make field order irrelevant. Antecedent and both anaphors all land under
        // "coreference", and both syntax relations share "syntax-relation", so 35 annotations
        // yield 29 keys.
        assertEquals(new TreeSet<>(Arrays.asList("coreference", "language", "paragraph", "sentence", "token",
            "pos-token", "lemma", "tweet", "url", "emoticon", "user-mention", "hashtag", "meaning-phrase", "frame",
            "disambiguated-phrase", "domain", "concept-occurrences", "keyconcepts", "named-entity", "subjectivity",
            "polarity", "misspelling", "spelling-suggestion", "spelling-correction-token", "syntax-relation",
            "term-candidate", "term", "commonness", "info-measure")),
            new TreeSet<String>(Lists.newArrayList(tree.get("annotations").fieldNames())));
        // The exact string fixes field order and nesting: the Penn tag carries a type
        // discriminator, and morphological characters are an array of typed entries.
        assertEquals("{\"start\":0,\"end\":4,\"value\":{\"type\":\"penn\",\"tag\":\"NNP\",\"characters\":[{\"type\":\"case\",\"tag\":\"Nominative\"}]}}",
            tree.get("annotations").get("pos-token").get(0).toString());
        // Equality after reading shows that spans, values and cross-annotation references all
        // survive the round trip.
        assertEquals(doc, read(written));
    }

    @Test
    void readRejectsUnknownAliasAndUnresolvedCoreference() {
        // "nosuch" names no annotation type, so the reader has no class to build.
        assertThrows(IllegalArgumentException.class,
            () -> read("{\"text\":\"ab\",\"annotations\":{\"nosuch\":[{\"start\":0,\"end\":1}]}}"));
        // The value points at span 1 to 2, where no annotation exists, so the reference cannot be
        // resolved.
        assertThrows(IllegalArgumentException.class, () -> read(
            "{\"text\":\"ab\",\"annotations\":{\"coreference\":[{\"start\":0,\"end\":1,\"value\":{\"start\":1,\"end\":2}}]}}"));
    }

    @Test
    void conceptAndAttributedConceptSetWriteAsDefined() throws Exception {
        // A bare concept writes as its knowledge-base name and numeric id.
        assertEquals("{\"kb-name\":\"wiki\",\"id\":42}", write(new Concept("wiki", 42)));

        SynonymAttribute synonyms = new SynonymAttribute();
        synonyms.addSynonym("Moskva", 0.5);
        // Two attributes of the translation kind are included so that the array form for repeated
        // kinds is exercised.
        IAttribute[] attributes = {new TitleAttribute("Moscow"), synonyms,
            new CoordinatesAttribute(Collections.singletonList(new Coordinate(55.75, 37.62))),
            new TypeAttribute(TypeAttribute.NodeType.REGULAR),
            new TranslationAttribute("ru", Arrays.asList("Москва")), new TranslationAttribute("de", Arrays.asList("Moskau"))};
        AttributedConceptSet set = AttributedConceptSet.of(
            Collections.singleton(new AttributedConcept(new Concept("wiki", 42), attributes)));
        // Read into plain maps, JSON numbers such as 0.5 and 55.75 arrive as Doubles, which the
        // expected maps below match.
        Map<String, Map<String, Object>> written = new ObjectMapper().readValue(write(set), Map.class);
        // Concepts are keyed by id then knowledge-base name, here "42:wiki".
        Map<String, Object> concept = written.get("42:wiki");
        assertEquals(1, written.size());
        assertEquals("Moscow", concept.get("title"));
        // The node type enum writes as its constant name.
        assertEquals("REGULAR", concept.get("type"));
        // Each synonym writes as an object holding the text and its weight.
        assertEquals(Arrays.asList(Map.of("synonym", "Moskva", "weight", 0.5)), concept.get("synonym"));
        // Coordinates write as a list of latitude and longitude objects.
        assertEquals(Arrays.asList(Map.of("latitude", 55.75, "longitude", 37.62)), concept.get("coordinates"));
        // Several attributes of one kind write as an array of their values.
        assertEquals(new TreeSet<>(Arrays.asList("[Москва]", "[Moskau]")),
            new TreeSet<>(((List<?>) concept.get("translation")).stream().map(Object::toString).toList()));
    }
}
