/*
 * Turns a directory of XML-annotated files into NLP documents, one document per file. For each
 * file, collect streams the XML and builds three parallel lists: word forms from "f" elements, and
 * lemma and grammar tag from the "lex" and "gr" attributes of "ana" elements. read(File) joins the
 * words with single spaces into the document text. It then derives each word's character span and
 * attaches a token, a normalised lemma and a POS token over that same span.
 */
package ru.galrivex.texterra.core.nlp.datasets.lemma.ruscorpora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import ru.galrivex.modis.utils.concurrent.StreamProcessor;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.CompositeProcessor;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.PunctuationProcessor;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.ToLowerCaseProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTagFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSTokenFactory;
import ru.galrivex.texterra.core.nlp.datasets.IDatasetReader;

public class LemmaGenDatasetReader implements IDatasetReader {

    private File lemmaDataSet;
    /**
     * Built once from the given tag factory and reused for the POS tokens of every file.
     */
    private POSTokenFactory posTokenFactory;

    public LemmaGenDatasetReader(File lemmaDataSet, IPOSTagFactory<?> posTagFactory) {
        this.lemmaDataSet = lemmaDataSet;
        this.posTokenFactory = new POSTokenFactory(posTagFactory);
    }

    @Override
    public Iterable<INLPDocument> read() {
        // Each entry returned by listFiles is passed to read(File), so lemmaDataSet must name a
        // directory whose entries are all parseable XML files.
        return new StreamProcessor().transform(
                Arrays.asList(lemmaDataSet.listFiles()), new StreamProcessor.IElementTransformer<File, INLPDocument>() {
            @Override
            public INLPDocument transformElement(File file) {
                return read(file);
            }
        });
    }

    private INLPDocument read(File file) {
        List<String> lemmasAsString = new ArrayList<>();
        List<String> tagsAsString = new ArrayList<>();
        List<String> words = new ArrayList<>();

        List<Lemma> lemmas = new ArrayList<>();
        List<IToken> tokens = new ArrayList<>();
        List<POSToken> tags = new ArrayList<>();

        try {
            // The three lists grow in lockstep, so index i in each refers to the same word.
            collect(words, lemmasAsString, tagsAsString, file);

            String text = getText(words);
            INLPDocument doc = new NLPDocument(text);

            int start = 0;
            int end = 0;
            for (int i = 0; i < words.size(); i++) {
                // Spans rely on getText putting exactly one space after each word: for words
                // "cats" and "run", the spans are [0,4) and [5,8).
                end = start + words.get(i).length();

                tokens.add(new Token(doc, start, end));
                lemmas.add(new Lemma(doc, start, end, preProcessLemma(lemmasAsString.get(i))));
                tags.add(posTokenFactory.createPOSToken(new Token(doc, start, end), tagsAsString.get(i)));

                // The +1 skips the separating space that getText appended after the word.
                start = end + 1;
            }

            // Tokens, lemmas and POS tags are added as separate layers, and all three share
            // identical spans.
            doc = doc.withAnnotations(tokens);
            doc = doc.withAnnotations(lemmas);
            doc = doc.withAnnotations(tags);

            return doc;
        } catch (IOException | XMLStreamException | FactoryConfigurationError e) {
            // Parse and I/O failures are rethrown unchecked, because the transformer callback
            // cannot declare checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private String preProcessLemma(String lemma) {
        // Drops punctuation and lowercases the lemma, so lemmas can be compared with lemmatizer
        // output regardless of case.
        CompositeProcessor p = new CompositeProcessor(new PunctuationProcessor(), new ToLowerCaseProcessor());
        return p.getLemma(lemma);
    }

    private String getText(List<String> words) {
        StringBuilder text = new StringBuilder();
        for(String word : words) {
            // The text ends with a trailing space, which no token covers.
            text.append(word + " ");
        }
        return text.toString();
    }

    private void collect(List<String> words, List<String> lemmas, List<String> tags, File file) throws IOException, XMLStreamException, FactoryConfigurationError {
        try (Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

            XMLInputFactory factory = XMLInputFactory.newFactory();
            // Stops the parser from resolving external entities declared in the dataset files.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            try {
                String lemma = null;
                String word = null;
                String tag = null;
                while (reader.hasNext()) {
                    switch (reader.next()) {
                        case XMLEvent.START_ELEMENT:
                            String name = reader.getLocalName();
                            // Keeps the lemma and the shortened tag of the latest "ana" element;
                            // these are paired with the next recorded word.
                            if (name.equals("ana")) {
                                lemma = reader.getAttributeValue(null, "lex");
                                tag = getTag(reader.getAttributeValue(null, "gr"));
                            } else if (name.equals("f")) {
                                // getElementText consumes the whole "f" element, so the next end
                                // element seen belongs to an element after it.
                                word = reader.getElementText();
                            }
                            break;
                        case XMLEvent.END_ELEMENT:
                            // End elements reached before any word text has been read are ignored.
                            if (word == null) {
                                break;
                            }
                            // A word with no "ana" data, or with a missing attribute, is recorded
                            // as punctuation whose lemma is the word itself.
                            if(lemma == null || tag == null) {
                                lemma = word;
                                tag = "PUNCT";
                            }
                            words.add(word);
                            lemmas.add(lemma);
                            tags.add(tag);

                            // Clearing all three values means analysis data is never carried over
                            // to the following word.
                            word = null;
                            lemma = null;
                            tag = null;
                            break;
                    }
                }
            } finally {
                reader.close();
            }
        }
    }

    private String getTag(String fullTag) {
        // Keeps only the part before the first comma and then before the first "=": "V=pst,sg"
        // yields "V".
        return fullTag.split(",")[0].split("=")[0];
    }
}
