package ru.galrivex.texterra.core.nlp.pipelines;

import java.util.List;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * The base interface for NLP pipelines.
 */
public interface IPipeline {

    /**
     * @param doc document for NLP pipeline processing.
     * @return document with appropriate annotations processed.
     */
    INLPDocument traverse(INLPDocument doc);

    /**
     * @param docs list of documents for NLP pipeline processing.
     * @return list of document with appropriate annotations processed.
     */
    default List<? extends INLPDocument> traverse(List<? extends INLPDocument> docs) {
        // Documents are processed in parallel, so traverse(INLPDocument) must be thread-safe; the
        // results keep the input order.
        return docs.parallelStream().map(doc -> traverse(doc)).collect(Collectors.toList());
    }
}
