/*
 * Trains a chain annotator that labels each token with a BILU named-entity encoding and checks
 * that it tags a sentence it has not seen. The training documents come from marked, which strips
 * the [P ...] and [L ...] markers, adds the entity tokens and encodes them per token. Features
 * combine the form and suffix of the tokens in a window with the label already given to the
 * previous token. The trained chain goes through a serialization round trip before it is used. Its
 * per-token labels are then decoded back into entity spans and compared as "TAG:text" strings.
 */
package ru.galrivex.texterra.core.nlp.annotators.chains;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import de.bwaldvogel.liblinear.SolverType;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StackFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.ne.NamedEntityEncodingFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenSuffixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.CoincidingAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.WindowFeatureExtractorFactoryUtils;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentWithAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WithDocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.LeftWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ne.NamedEntityEncodingTokenLabelConverter;
import ru.galrivex.texterra.core.nlp.annotators.ne.encoding.BILUNamedEntityDecoder;
import ru.galrivex.texterra.core.nlp.annotators.ne.encoding.BILUNamedEntityEncoder;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.INamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;

class ChainAnnotatorTest {

    /**
     * The returned document carries only whitespace tokens and no labels; this is how both the
     * training and the test documents start.
     */
    private static INLPDocument tokenized(String text) {
        INLPDocument doc = new NLPDocument(text);
        return doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
    }

    /** Entities are marked [P words] for persons and [L words] for locations. */
    private static INLPDocument marked(String markedText) {
        // Drops each marker but keeps its words, so the token offsets are those of the plain text.
        // Entity text must not contain ']'.
        String text = markedText.replaceAll("\\[[PL] ([^\\]]*)\\]", "$1");
        INLPDocument doc = tokenized(text);
        List<IAnnotation> entities = new ArrayList<>();
        int shift = 0;
        // The same pattern is matched against the marked text; shift converts its offsets into
        // offsets of the plain text.
        Matcher m = Pattern.compile("\\[([PL]) ([^\\]]*)\\]").matcher(markedText);
        while (m.find()) {
            // Worked example: in "Yesterday [P John Smith] went to [L Paris]", "[L" starts at 33
            // and one marker has been removed before it (shift 4), so Paris starts at 29 in
            // "Yesterday John Smith went to Paris".
            int start = m.start() - shift;
            INamedEntity entity = m.group(1).equals("P") ? PersonNamedEntity.PERSON : LocationNamedEntity.LOCATION;
            entities.add(new NamedEntityToken(doc, start, start + m.group(2).length(), entity));
            // Each marker removes four characters, "[P " or "[L " plus "]", from the text that
            // follows it.
            shift += 4;
        }
        // The entity tokens must be in the document before the encoder runs, since the encoder
        // reads them from the document it is given.
        doc = doc.withAnnotations(entities);
        // The encodings added here are the per-token labels the trainer learns from.
        return doc.withAnnotations(new BILUNamedEntityEncoder().annotate(doc));
    }

    /**
     * Lists the entities in the document's annotation order, for example "PERSON:John Smith".
     */
    private static List<String> entities(INLPDocument doc) {
        return doc.getAnnotations(NamedEntityToken.class).stream()
                .map(e -> e.getValue().getTag() + ":" + e.getText()).collect(Collectors.toList());
    }

    @Test
    void trainedChainTagsTheEntitiesOfANewSentence() {
        // Supplies the document's IToken annotations as the sequence that the window and
        // previous-label features move along.
        IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> tokens =
                new DocumentWithAnnotationContextExtractor<>(new DocumentContextExtractor<>(IToken.class));
        // Form and two-character suffix features of the tokens within a window of size 1.
        IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> words = WindowFeatureExtractorFactoryUtils
                .createFullWindowFeatureExtractor(new DocumentWithAnnotationFeatureExtractor<IToken>(
                        new UnionFeatureExtractor<IToken>(new TokenFormFeatureExtractor(), new TokenSuffixFormFeatureExtractor(2))),
                        tokens, 1);
        // The label already given to the previous token, which the chain adds as it goes.
        IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> previousLabel = new ContextFeatureExtractor<>(
                new WithDocumentContextExtractor<>(new WindowContextExtractor<>(tokens, new LeftWindowExtractor<>(1))),
                new StackFeatureExtractor<>(new CoincidingAnnotationFeatureExtractor<IToken, NamedEntityEncodingToken>(
                        NamedEntityEncodingToken.class,
                        new DocumentWithAnnotationFeatureExtractor<>(new NamedEntityEncodingFeatureExtractor()))));
        // The classifier sees both feature groups together. The label converter links the
        // predicted INamedEntityEncoding to the NamedEntityEncodingToken annotations the chain
        // reads and writes.
        ChainAnnotatorTrainer<IToken, NamedEntityEncodingToken, INamedEntityEncoding> trainer = new ChainAnnotatorTrainer<>(
                new PredictionPipelineTrainer<>(new UnionFeatureExtractor<>(words, previousLabel), () -> new LibLinearClassifierTrainer<>(SolverType.L2R_LR, 1.0, 0.01)),
                new NamedEntityEncodingTokenLabelConverter(), IToken.class, NamedEntityEncodingToken.class);

        // Five training sentences; together they hold two-word persons and one-word locations, and
        // "Berlin" and "Rome" reappear.
        ChainAnnotator<IToken, NamedEntityEncodingToken, INamedEntityEncoding> chain = trainer.train(List.of(
                marked("Yesterday [P John Smith] went to [L Paris] ."),
                marked("[P Mary Brown] lives in [L London] ."),
                marked("In [L Berlin] [P Peter Jones] met [P Anna White] ."),
                marked("[P Tom Green] visited [L Rome] and [L Madrid] ."),
                marked("Then [P Anna Jones] went to [L Rome] .")));
        // The model is stored by serialization, as the persistent providers do.
        chain = SerializationUtils.roundtrip(chain);

        // Kate and Vienna are unseen words.
        INLPDocument doc = tokenized("Then Kate Smith went to Vienna and Berlin .");
        // Only encoding tokens are added here; entity spans appear only after the decoder runs.
        doc = doc.withAnnotations(chain.annotate(doc));
        // The decoder joins the per-token encodings into NamedEntityToken spans, so "Kate Smith"
        // comes back as one person.
        doc = doc.withAnnotations(new BILUNamedEntityDecoder().annotate(doc));
        // "Berlin" is tagged as it was in training, while "Vienna" and "Kate" must be tagged from
        // the features alone.
        assertEquals(List.of("PERSON:Kate Smith", "LOCATION:Vienna", "LOCATION:Berlin"), entities(doc));
    }
}
