/*
 * Builds a hand-tagged document of eleven tokens with the tags and lemmas the base models give,
 * and checks that converting it to CoNLL-X reproduces the same sentence from the English training
 * file with heads not yet set. The shipped MaltParser model then parses it, and each relation must
 * sit on one of the document's tokens with the expected parent and relation type. A second test
 * checks that CoNLL-X rows that were never parsed are refused when converted back.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.maltparser.concurrent.ConcurrentMaltParserService;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllX2NLPDocumentTransformer;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllXDocument;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.NLPDocument2ConllXTransformer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;

class MaltParserSyntacticParserTest {

    private static final String TEXT = "We bought bread, milk and cheese at the store.";
    /** Token, lemma and tag as the shipped base models annotate the text. */
    private static final String[][] TOKENS = {{"We", "we", "OTHER"}, {"bought", "buy", "VBD"},
        {"bread", "bread", "NN"}, {",", ",", "COMMA"}, {"milk", "milk", "NN"}, {"and", "and", "CC"},
        {"cheese", "cheese", "NN"}, {"at", "at", "IN"}, {"the", "the", "DT"}, {"store", "store", "NN"},
        {".", ".", "DOT"}};

    /**
     * Every token gets a Token, a POSToken and a Lemma over the same span; the tag is looked up
     * with PennPOSTag.valueOf, so each third column in TOKENS must be an enum constant name.
     */
    private static INLPDocument taggedDocument() {
        INLPDocument doc = new DefaultDocumentFactory().create(TEXT);
        List<IAnnotation> annotations = new ArrayList<>();
        annotations.add(new Sentence(doc, 0, TEXT.length()));
        int end = 0;
        for (String[] token : TOKENS) {
            // Searching from the previous token's end places "," at 15, right after "bread" at
            // [10,15).
            int start = TEXT.indexOf(token[0], end);
            end = start + token[0].length();
            annotations.add(new Token(doc, start, end));
            annotations.add(new POSToken(doc, start, end, new MorphProperties(PennPOSTag.valueOf(token[2]))));
            annotations.add(new Lemma(doc, start, end, token[1]));
        }
        return doc.withAnnotations(annotations);
    }

    /**
     * The document becomes the CoNLL-X rows the shipped English model was trained on (the same
     * sentence of its training file, heads not yet set), and the heads the model parses come back
     * as relations between the document's own tokens.
     */
    @Test
    void parsedSentenceRoundTripsThroughConllX() throws Exception {
        INLPDocument doc = taggedDocument();
        String rows = new NLPDocument2ConllXTransformer().transform(doc).toString();
        String trained = Files.readString(Path.of("src/main/training/en.conll"), StandardCharsets.UTF_8);
        // The trained sentence is located by its first row and cut after the first blank line,
        // with both newlines kept.
        String sentence = trained.substring(trained.indexOf("1\tWe\tWE\tOTHER\tOTHER\t_\t2\t"));
        sentence = sentence.substring(0, sentence.indexOf("\n\n") + 2);
        // The regex turns each row's trailing head, relation and two underscores, such as
        // "\t2\tnsubj\t_\t_\n", into "\t-1\t_\t_\t_\n", so the expected text is the trained
        // sentence with every head -1 and every relation _.
        assertEquals(sentence.replaceAll("\t\\d+\t[^\t]+\t_\t_\n", "\t-1\t_\t_\t_\n"), rows);

        // The parser model is loaded from the classpath at /models/en/syntax.mco.
        MaltParserSyntacticParser parser = new MaltParserSyntacticParser(
            ConcurrentMaltParserService.initializeParserModel(getClass().getResource("/models/en/syntax.mco")));
        List<String> relations = new ArrayList<>();
        for (SyntaxRelation relation : parser.annotate(doc)) {
            // Each relation's span must equal a Token of the document, so heads map back onto the
            // document's own tokens.
            assertTrue(doc.getAnnotations(Token.class).contains(new Token(relation)));
            // A relation without a parent token is the root; any other one is written as parent
            // text>type, so "We" gives "bought>nsubj".
            relations.add(relation.getValue().hasParentToken()
                ? relation.getValue().getParentToken().getValue() + ">" + relation.getValue().getRelationType()
                : "ROOT");
        }
        assertEquals(List.of("bought>nsubj", "ROOT", "bought>dobj", "bread>punct", "bread>conj", "bread>cc",
            "bread>conj", "bought>prep", "store>det", "at>pobj", "bought>punct"), relations);
    }

    @Test
    void unparsedSentenceIsRejected() {
        // Rows taken straight from the tagged document carry no parsed heads, and turning them
        // back must throw TexterraSystemException.
        ConllXDocument unparsed = new NLPDocument2ConllXTransformer().transform(taggedDocument());
        assertThrows(TexterraSystemException.class, () -> new ConllX2NLPDocumentTransformer().transform(unparsed));
    }
}
