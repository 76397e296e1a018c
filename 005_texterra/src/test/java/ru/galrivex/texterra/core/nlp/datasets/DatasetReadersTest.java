/*
 * Tests the dataset readers against files written into a fresh temporary directory for each test:
 * plain text files, serialized documents, a line-by-line sentiment format and an XML corpus with
 * word analyses. Reader wrappers are chained so that one reader's output feeds the next: ready
 * documents are saved and then read back, and documents are annotated before being filtered. The
 * helpers drain a reader's Iterable into a list, sort texts where the order of files is not fixed,
 * and build documents tokenized on spaces.
 */
package ru.galrivex.texterra.core.nlp.datasets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.ruscorpora.RuscorporaPOSTagFactory;
import ru.galrivex.texterra.core.nlp.datasets.lemma.ruscorpora.LemmaGenDatasetReader;
import ru.galrivex.texterra.core.nlp.datasets.sentiment.LineByLineSentimentDatasetReader;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.core.nlp.serializers.simple.SimpleSerializerFactory;

class DatasetReadersTest {

    /**
     * JUnit creates a new empty directory for each test and injects it here, so files from one
     * test never reach another.
     */
    @TempDir
    Path dir;

    private static List<INLPDocument> list(Iterable<INLPDocument> documents) {
        return StreamSupport.stream(documents.spliterator(), false).collect(Collectors.toList());
    }

    /**
     * Texts are sorted so that the assertions do not depend on the order in which a reader visits
     * the files of a directory.
     */
    private static List<String> sortedTexts(Iterable<INLPDocument> documents) {
        return list(documents).stream().map(INLPDocument::getText).sorted().collect(Collectors.toList());
    }

    /**
     * The tokenizer returns annotations rather than a document, so they are attached with
     * withAnnotations to get the tokenized document.
     */
    private static INLPDocument tokenized(String text) {
        INLPDocument doc = new NLPDocument(text);
        return doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
    }

    @Test
    void fromTextFilesReadsEachAcceptedFileAsOneDocument() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "first text\nsecond line");
        Files.writeString(dir.resolve("b.txt"), "other");
        // The .md file gives the name filter something to reject; only the two .txt files may come
        // back.
        Files.writeString(dir.resolve("c.md"), "skipped");

        // The expected first text keeps its newline, which shows that a whole file becomes one
        // document rather than one per line.
        assertEquals(List.of("first text\nsecond line", "other"),
                sortedTexts(new FromTextFilesDatasetReader(dir.toFile(), (d, name) -> name.endsWith(".txt")).read()));
    }

    @Test
    void savedDocumentsAreReadBackWithTheirAnnotations() {
        List<INLPDocument> documents = List.of(tokenized("one two"), tokenized("three"));
        ISerializer serializer = new SimpleSerializerFactory().create();
        // The generator takes a prefix and an extension, and the assertion below expects the names
        // doc-0.xml and doc-1.xml: the counter starts at zero and a dot joins the extension.
        IDatasetReader saving = new SerializationDatasetReaderWrapper(new ReadyDatasetReader(documents), serializer,
                dir.toFile(), new SerializationDatasetReaderWrapper.CounterFileNameGenerator("doc-", "xml"));

        // Saving happens while the wrapper is read, and the documents pass on unchanged.
        assertEquals(documents, list(saving.read()));
        // File.list gives names in no fixed order, hence the sort.
        assertEquals(List.of("doc-0.xml", "doc-1.xml"),
                List.of(dir.toFile().list()).stream().sorted().collect(Collectors.toList()));

        List<INLPDocument> read = list(new DeserializationDatasetReader(dir.toFile(), serializer).read());
        assertEquals(2, read.size());
        // containsAll is used instead of list equality because the order in which saved files are
        // read back is not asserted.
        assertTrue(read.containsAll(documents));
    }

    @Test
    void annotatingAndFilteringReadersPassOnTheAnnotatedDocumentsThePredicateAccepts() {
        // Token counts are 2, 1 and 3, so the predicate below (more than one token) drops "c".
        IDatasetReader ready = new ReadyDatasetReader(List.of(new NLPDocument("a b"), new NLPDocument("c"),
                new NLPDocument("d e f")));
        IDatasetReader annotating = new AnnotatingDatasetReader(ready,
                doc -> doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc)));
        IDatasetReader filtering = new FilteringDatasetReader(annotating,
                doc -> doc.getAnnotations(IToken.class).size() > 1);

        List<INLPDocument> result = list(filtering.read());
        assertEquals(List.of("a b", "d e f"), result.stream().map(INLPDocument::getText).collect(Collectors.toList()));
        // "d e f" keeps its 3 tokens, which shows that the filter received the annotated
        // documents.
        assertEquals(3, result.get(1).getAnnotations(IToken.class).size());
        // Each pass reads the wrapped readers again.
        assertEquals(2, list(filtering.read()).size());
    }

    @Test
    void lineByLineSentimentReaderLabelsDocumentsByTheSignOfTheScore() throws Exception {
        File data = dir.resolve("sentiment.txt").toFile();
        // Each line holds a score and then a text; the first text is quoted, with doubled quotes
        // standing for literal ones. The scores 2, -1 and 0 give positive, negative and no label.
        Files.writeString(data.toPath(), "2 \"a \"\"great\"\" film\"\n-1 dull plot\n0 it is long\n");

        List<INLPDocument> docs = list(new LineByLineSentimentDatasetReader(data).read());
        assertEquals(List.of("a \"great\" film", "dull plot", "it is long"),
                docs.stream().map(INLPDocument::getText).collect(Collectors.toList()));
        assertEquals(SentimentPolarity.Direction.POSITIVE, docs.get(0).getAnnotations(SentimentPolarity.class).get(0).getValue());
        assertEquals(SentimentPolarity.Direction.NEGATIVE, docs.get(1).getAnnotations(SentimentPolarity.class).get(0).getValue());
        // A nonzero score also marks the document as subjective; a zero score adds neither
        // annotation.
        assertTrue(docs.get(1).hasAnnotations(SentimentSubjectivity.class));
        assertFalse(docs.get(2).hasAnnotations(SentimentSubjectivity.class));
        assertFalse(docs.get(2).hasAnnotations(SentimentPolarity.class));

        // The second line has no leading score.
        Files.writeString(data.toPath(), "1 fine\nno label here\n");
        Iterator<INLPDocument> it = new LineByLineSentimentDatasetReader(data).read().iterator();
        assertEquals("fine", it.next().getText());
        // The bad line fails only when it is reached through next, after the good document has
        // been returned, and afterwards the iterator reports no more elements.
        assertThrows(TexterraSystemException.class, it::next);
        assertFalse(it.hasNext());
    }

    @Test
    void lemmaGenReaderAnnotatesEachWordWithTokenLemmaAndPartOfSpeech() throws Exception {
        // Each w holds an ana element (lex for the lemma, gr for the grammar) and an f element for
        // the form, in either order; the third word has no ana at all.
        Files.writeString(dir.resolve("1.xml"), "<html><body><se>"
                + "<w><ana lex=\"Мама\" gr=\"S,f,anim=nom,sg\"/><f>Мама</f></w> "
                + "<w><f>читала</f><ana lex=\"читать\" gr=\"V,ipf=praet\"/></w><w><f>.</f></w>"
                + "</se></body></html>", StandardCharsets.UTF_8);

        INLPDocument doc = list(new LemmaGenDatasetReader(dir.toFile(), new RuscorporaPOSTagFactory()).read()).get(0);
        // Each form is followed by one space, including the last, and the space between the w
        // elements in the XML is not added to the text.
        assertEquals("Мама читала . ", doc.getText());
        assertEquals(List.of("Мама", "читала", "."),
                doc.getAnnotations(IToken.class).stream().map(IToken::getValue).collect(Collectors.toList()));
        // Lemmas are lower-cased and stripped of punctuation; a word without analysis is PUNCT.
        assertEquals(List.of("мама", "читать", ""), NLPDocumentHelper.getValues(doc.getAnnotations(Lemma.class)));
        // The expected tags match the leading element of each gr value, "S" and "V".
        assertEquals(List.of("S", "V", "PUNCT"), doc.getAnnotations(POSToken.class).stream()
                .map(posToken -> posToken.getValue().getTag()).collect(Collectors.toList()));
    }
}
