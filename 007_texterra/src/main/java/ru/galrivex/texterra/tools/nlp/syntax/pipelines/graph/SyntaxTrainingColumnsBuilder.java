package ru.galrivex.texterra.tools.nlp.syntax.pipelines.graph;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllXToken;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.NLPDocument2ConllXTransformer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipeline;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

/**
 * Rewrites the LEMMA, CPOSTAG, POSTAG and FEATS columns of the syntax training files
 * {@code <training folder>/<language tag>.conll} with what {@link NLPDocument2ConllXTransformer}
 * makes of the base pipeline's POS tags and lemmas for their tokens, as the parser gets them when
 * serving; ID, FORM, HEAD and DEPREL stay as written. A sentence's text is rebuilt from the forms,
 * spaced as the punctuation marks of the FEATS column tell ({@code n} space on both sides, {@code r}
 * left only, {@code l} right only, {@code b} none).
 * <p>
 * Usage: {@code SyntaxTrainingColumnsBuilder <training folder> [<base module class>]} (run by
 * {@code build-models.sh} after the base models, before the syntax models).
 */
public final class SyntaxTrainingColumnsBuilder {

    private static final String DEFAULT_BASE_MODULE = "ru.galrivex.texterra.tools.nlp.base.pipelines.graph.TexterraToolsBaseModule";
    private static final List<String> LANGUAGES = Arrays.asList("en", "ru");
    /**
     * Columns before index 6 (ID through FEATS) come from the transformer's row. Index 6 onward
     * (HEAD, DEPREL and any further columns) is kept from the file.
     */
    private static final int TAGGED_COLUMNS = 6;

    private SyntaxTrainingColumnsBuilder() {
    }

    public static void main(String[] args) throws Exception {
        // The base module is loaded by class name. It must implement IConfigurationModule and have
        // a public no-argument constructor.
        GraphPipelineRegistry registry = new GraphPipelineRegistry(new GraphPipelineRegistry.Configuration().register(
                Class.forName(args.length > 1 ? args[1] : DEFAULT_BASE_MODULE)
                        .asSubclass(GraphPipelineRegistry.IConfigurationModule.class).getConstructor().newInstance()));
        for (String languageTag : LANGUAGES) {
            // One pipeline is built per language, since the Language option picks the models. The
            // inputs are the sentence and tokens that tag builds.
            GraphPipeline pipeline = registry.getPipeline(new GraphPipelineRegistry.PipelineSpecification()
                    .withTargets(POSToken.class, Lemma.class)
                    .withInputs(Sentence.class, IToken.class)
                    .withKnownOption(Language.class, TexterraLanguagesManager.getTexterraLanguage(languageTag)));
            Path file = Paths.get(args[0], languageTag + ".conll");
            List<String> result = new ArrayList<>();
            List<String[]> sentence = new ArrayList<>();
            // The whole file is read into memory before the same path is overwritten below.
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                // A blank line ends a sentence and is kept in the output. Consecutive blank lines
                // give an empty sentence, which tag turns into no rows.
                if (line.isEmpty()) {
                    result.addAll(tag(sentence, pipeline));
                    result.add(line);
                    sentence.clear();
                } else {
                    // Rows are tab-separated and need at least six columns. FEATS at index 5 is
                    // read for spacing, and the copy from index 6 fails on shorter rows.
                    sentence.add(line.split("\t"));
                }
            }
            // The last sentence may end without a blank line, so it is flushed here.
            result.addAll(tag(sentence, pipeline));
            Files.write(file, result, StandardCharsets.UTF_8);
        }
    }

    private static List<String> tag(List<String[]> rows, GraphPipeline pipeline) {
        if (rows.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder text = new StringBuilder();
        int[] starts = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            // There is no space after a token marked r or b, and none before one marked l or b.
            // FEATS must be exactly that letter; "_" or anything else counts as spaced on both
            // sides. For example, "bread" "_", "," "l", "milk" "_" gives "bread, milk".
            if (i > 0 && !rows.get(i - 1)[5].matches("[rb]") && !rows.get(i)[5].matches("[lb]")) {
                text.append(' ');
            }
            // The start is taken after any space, so each token span covers only its FORM.
            starts[i] = text.length();
            text.append(rows.get(i)[1]);
        }
        INLPDocument document = new NLPDocument(text.toString());
        List<IAnnotation> annotations = new ArrayList<>();
        annotations.add(new Sentence(document, 0, text.length()));
        for (int i = 0; i < rows.size(); i++) {
            // Token spans are exactly the FORMs, which keeps one token per row.
            annotations.add(new Token(document, starts[i], starts[i] + rows.get(i)[1].length()));
        }
        // Only POS tags and lemmas are taken from the tagged document. They join the sentence and
        // tokens built here.
        INLPDocument tagged = pipeline.traverse(document.withAnnotations(annotations));
        annotations.addAll(tagged.getAnnotations(POSToken.class));
        annotations.addAll(tagged.getAnnotations(Lemma.class));
        List<String> result = new ArrayList<>(rows.size());
        int i = 0;
        // There is a single Sentence annotation, so sentence 0 holds every token. i pairs the
        // transformer's tokens with the rows by order, so both must have the same count and order.
        for (ConllXToken token : new NLPDocument2ConllXTransformer().transform(document.withAnnotations(annotations)).getSentences().get(0)) {
            String[] columns = token.toString().split("\t");
            String[] row = rows.get(i++);
            // This overwrites the transformer's columns from index 6 on with the file's HEAD,
            // DEPREL and the rest.
            System.arraycopy(row, TAGGED_COLUMNS, columns, TAGGED_COLUMNS, row.length - TAGGED_COLUMNS);
            result.add(String.join("\t", columns));
        }
        return result;
    }
}
