/*
 * Trains a named-entity recognizer on four documents made from OpenNLP name markup, runs the
 * trained result in a graph pipeline on an unmarked sentence, and checks that a two-token person
 * and a one-token location come out with their tags. The document helper turns each NameSample
 * into one sentence with tokens, rough POS tags and, for training, the marked names, so training
 * and tagging see the same annotation layout.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import opennlp.tools.namefind.NameSample;
import opennlp.tools.util.Span;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTag;
import ru.galrivex.texterra.tools.nlp.ne.factories.NERCDocumentFactory;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

class NamedEntityRecognizerNodeTrainerTest {

    @Test
    void trainedChainFindsMultiTokenAndSingleTokenEntities() throws Exception {
        List<INLPDocument> training = new ArrayList<>();
        // The last line has no markup, so it yields a training document with no names.
        for (String line : new String[] {
                "<START:person> Anna Brown <END> lives in <START:location> Paris <END> .",
                "<START:person> John Smith <END> works in <START:location> London <END> .",
                "Yesterday <START:person> Mary <END> visited <START:location> Berlin <END> .",
                "The train left early ."}) {
            training.add(document(NameSample.parse(line, false)));
        }
        // The test sentence has no markup, so its document carries only sentence, token and POS
        // annotations.
        INLPDocument doc = document(NameSample.parse("Anna Brown works in London .", false));

        // The trained result becomes the pipeline's hard targets; sentence, token and POS
        // annotations are declared as inputs because the document already carries them.
        INLPDocument result = new GraphPipelineRegistry(new GraphPipelineRegistry.Configuration())
            .getPipeline(new GraphPipelineRegistry.PipelineSpecification()
                .withHardTargets(new NamedEntityRecognizerNodeTrainer().train(training))
                .withInputs(Sentence.class, IToken.class, POSToken.class))
            .traverse(doc);
        Map<String, String> found = new TreeMap<>();
        for (NamedEntityToken entity : result.getAnnotations(NamedEntityToken.class)) {
            found.put(entity.getText(), entity.getValue().getTag());
        }
        assertEquals(Map.of("Anna Brown", "PERSON", "London", "LOCATION"), found);
    }

    /** One sentence of the sample's tokens with POS tags and the sample's names. */
    private static INLPDocument document(NameSample sample) {
        String[] words = sample.getSentence();
        INLPDocument doc = new NERCDocumentFactory().create(String.join(" ", words));
        List<IAnnotation> annotations = new ArrayList<>();
        annotations.add(new Sentence(doc, 0, doc.getText().length()));
        // starts[i] is the offset of word i, and word i spans [starts[i], starts[i+1]-1); for
        // "Anna Brown works" starts is 0, 5, 11, 17, giving Anna [0,4) and Brown [5,10). The extra
        // slot lets a name ending at the last word find its end.
        int[] starts = new int[words.length + 1];
        for (int i = 0; i < words.length; i++) {
            starts[i + 1] = starts[i] + words[i].length() + 1;
            annotations.add(new Token(doc, starts[i], starts[i + 1] - 1));
            // "." becomes DOT, a capitalized word NNP and anything else NN, so "Yesterday" is NNP
            // and "lives" NN.
            PennPOSTag tag = words[i].equals(".") ? PennPOSTag.DOT
                : Character.isUpperCase(words[i].charAt(0)) ? PennPOSTag.NNP : PennPOSTag.NN;
            annotations.add(new POSToken(doc, starts[i], starts[i + 1] - 1, new MorphProperties(tag)));
        }
        // A Span's end is an exclusive token index, so starts[end]-1 is the end of its last word:
        // Anna Brown, span [0,2), becomes [0,10). Any type other than "person" is stored as
        // LOCATION.
        for (Span name : sample.getNames()) {
            annotations.add(new NamedEntityToken(doc, starts[name.getStart()], starts[name.getEnd()] - 1,
                name.getType().equals("person") ? PersonNamedEntity.PERSON : LocationNamedEntity.LOCATION));
        }
        return doc.withAnnotations(annotations);
    }
}
