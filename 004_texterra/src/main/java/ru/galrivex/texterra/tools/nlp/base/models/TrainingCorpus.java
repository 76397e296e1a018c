package ru.galrivex.texterra.tools.nlp.base.models;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;

/**
 * Reads a hand-made training corpus into documents annotated with sentences, tokens, POS tokens and
 * lemmas.
 * <p>
 * Blocks of lines separated by a blank line are documents (one paragraph each); each line is a
 * sentence, and each space-separated item a token written {@code form/lemma/TAG}, or {@code form/TAG}
 * when the lemma is the lower-cased form. Lines starting with '#' are comments. The document text is
 * rebuilt from the forms: sentences and tokens are joined by one space, except before closing
 * punctuation and English clitics ({@code n't}, {@code 's}) and after opening brackets and quotes (an
 * emoticon such as {@code :)} keeps its space).
 */
public final class TrainingCorpus {

    /**
     * Matched against the whole form: "n't" or ")" alone loses its space, but ":)" keeps it.
     */
    private static final Pattern NO_SPACE_BEFORE = Pattern.compile("[.,!?:;»”]+|\\)|n't|'\\p{L}+");
    private static final Pattern NO_SPACE_AFTER = Pattern.compile("[(«“]");

    private TrainingCorpus() {
    }

    /**
     * Reads the corpus file; tags are parsed by the given factory, so the POS tokens carry the values
     * the tagger of that language emits.
     */
    public static List<INLPDocument> read(Path file, MorphPropertiesTagFactory tagFactory)
            throws IOException {
        List<INLPDocument> documents = new ArrayList<>();
        List<String> sentences = new ArrayList<>();
        // The whole file is read as UTF-8 at once.
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            // Only a '#' in the first column marks a comment; the line is not trimmed before this
            // test.
            if (line.startsWith("#")) {
                continue;
            }
            // Several blank lines in a row add nothing, because an empty block is skipped.
            if (line.trim().isEmpty()) {
                addDocument(documents, sentences, tagFactory);
                sentences.clear();
            } else {
                sentences.add(line.trim());
            }
        }
        // The last block needs no trailing blank line.
        addDocument(documents, sentences, tagFactory);
        return documents;
    }

    private static void addDocument(List<INLPDocument> documents, List<String> sentences,
                                    MorphPropertiesTagFactory tagFactory) {
        if (sentences.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Per token: start, end, lemma and tag; per sentence: start and end.
        List<int[]> tokenSpans = new ArrayList<>();
        List<String[]> lemmasAndTags = new ArrayList<>();
        List<int[]> sentenceSpans = new ArrayList<>();
        for (String sentence : sentences) {
            // Sentences are always separated by one space, even before punctuation.
            if (text.length() > 0) {
                text.append(' ');
            }
            int sentenceStart = text.length();
            String previous = null;
            for (String item : sentence.split(" ")) {
                // Split on every '/', so a form or lemma must not contain one.
                String[] parts = item.split("/");
                String form = parts[0];
                if (previous != null && !NO_SPACE_BEFORE.matcher(form).matches()
                        && !NO_SPACE_AFTER.matcher(previous).matches()) {
                    text.append(' ');
                }
                // Offsets are taken before the form is appended, so they cover it exactly.
                tokenSpans.add(new int[]{text.length(), text.length() + form.length()});
                text.append(form);
                lemmasAndTags.add(new String[]{
                        parts.length == 3 ? parts[1] : form.toLowerCase(), parts[parts.length - 1]});
                previous = form;
            }
            sentenceSpans.add(new int[]{sentenceStart, text.length()});
        }
        INLPDocument document = new NLPDocument(text.toString());
        List<IAnnotation> annotations = new ArrayList<>();
        for (int[] span : sentenceSpans) {
            annotations.add(new Sentence(document, span[0], span[1]));
        }
        for (int i = 0; i < tokenSpans.size(); i++) {
            Token token = new Token(document, tokenSpans.get(i)[0], tokenSpans.get(i)[1]);
            annotations.add(token);
            annotations.add(new POSToken(token, tagFactory.getPOSTag(lemmasAndTags.get(i)[1])));
            annotations.add(new Lemma(token, lemmasAndTags.get(i)[0]));
        }
        documents.add(document.withAnnotations(annotations));
    }
}
