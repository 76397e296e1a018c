/*
 * Training runs in three steps. The gold entities of each document are first turned into per-token
 * BILU encodings. A chain annotator is then trained to predict those encodings token by token with
 * a LIBLINEAR classifier. Finally the chain and the decoder are wrapped as pipeline nodes, with
 * the decoder depending on the chain.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import java.util.ArrayList;
import java.util.List;

import de.bwaldvogel.liblinear.SolverType;

import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.chains.ChainAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.chains.ChainAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ne.NamedEntityEncodingTokenLabelConverter;
import ru.galrivex.texterra.core.nlp.annotators.ne.encoding.BILUNamedEntityDecoder;
import ru.galrivex.texterra.core.nlp.annotators.ne.encoding.BILUNamedEntityEncoder;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.INamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.ne.factories.NERCDocumentFactory;
import ru.galrivex.texterra.tools.nlp.ne.factories.NamedEntityFeatureExtractorFactory;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * Trains the node that {@link PersistentNamedEntityRecognizerProvider} and
 * {@link PersistentPersonRecognizerProvider} serve: a chain that gives every token its BILU entity
 * encoding from the token features of {@link NamedEntityFeatureExtractorFactory}, and the
 * {@link BILUNamedEntityDecoder} that joins the encodings into entities.
 */
public final class NamedEntityRecognizerNodeTrainer {

    /**
     * Passed to the chain node, so that documents built for the chain come from the same factory
     * as the training documents the features expect.
     */
    private final NERCDocumentFactory documentFactory = new NERCDocumentFactory();

    /**
     * @param documents documents made by {@link NERCDocumentFactory} with {@link Sentence},
     *        {@link IToken} and {@link POSToken} annotations and the gold {@link NamedEntityToken}s;
     *        the recognizer learns the entity types found there.
     */
    public PipelineNode<NamedEntityToken, BILUNamedEntityDecoder> train(Iterable<INLPDocument> documents) {
        // The encoded documents are collected into a list, so the input Iterable is walked only
        // once and the chain trainer gets a list.
        List<INLPDocument> encodedDocuments = new ArrayList<>();
        BILUNamedEntityEncoder encoder = new BILUNamedEntityEncoder();
        for (INLPDocument document : documents) {
            // The encoder's annotations are added to the document, so each encoded document keeps
            // its sentences, tokens, POS tags and gold entities.
            encodedDocuments.add(document.withAnnotations(encoder.annotate(document)));
        }
        // L2R_LR is L2-regularized logistic regression in LIBLINEAR, here with cost 1.0 and
        // stopping tolerance 0.01. The supplier makes a new classifier trainer each time one is
        // asked for. The label converter translates between encoding tokens and classifier labels.
        ChainAnnotator<IToken, NamedEntityEncodingToken, INamedEntityEncoding> chain =
                new ChainAnnotatorTrainer<IToken, NamedEntityEncodingToken, INamedEntityEncoding>(
                        new PredictionPipelineTrainer<>(new NamedEntityFeatureExtractorFactory().create(),
                                () -> new LibLinearClassifierTrainer<INamedEntityEncoding>(SolverType.L2R_LR, 1.0, 0.01)),
                        new NamedEntityEncodingTokenLabelConverter(), IToken.class, NamedEntityEncodingToken.class)
                .train(encodedDocuments);
        // Sentence, token and POS annotations are declared as soft implicit dependencies because
        // the feature extractors read all three.
        PipelineNode<NamedEntityEncodingToken, ChainAnnotator<IToken, NamedEntityEncodingToken, INamedEntityEncoding>> chainNode =
                new PipelineNode<>(documentFactory,
                        new PipelineNodeDependencies().withSoftImplicitDependencies(Sentence.class, IToken.class, POSToken.class),
                        chain);
        // The hard dependency makes the decoder run after the chain, so the encoding tokens exist
        // when they are joined into NamedEntityToken annotations.
        return new PipelineNode<>(new PipelineNodeDependencies().withHardDependencies(chainNode),
                new BILUNamedEntityDecoder());
    }
}
