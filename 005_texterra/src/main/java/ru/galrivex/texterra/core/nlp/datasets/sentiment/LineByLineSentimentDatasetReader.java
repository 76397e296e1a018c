/*
 * Exposes a line-per-document sentiment file as an Iterable. Each iterator() call opens a fresh
 * iterator on the file, so every traversal rereads it from the first line.
 */
package ru.galrivex.texterra.core.nlp.datasets.sentiment;

import java.io.File;
import java.util.Iterator;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datasets.IDatasetReader;

/**
 * See {@link LineByLineSentimentDatasetIterator} for a description of expected file format.
 */
public class LineByLineSentimentDatasetReader implements IDatasetReader {
    private final File dataSet;

    public LineByLineSentimentDatasetReader(File dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public Iterable<INLPDocument> read() {
        return new Iterable<INLPDocument>() {
            @Override
            public Iterator<INLPDocument> iterator() {
                // A missing file surfaces here as TexterraSystemException when iteration starts,
                // not when read() is called.
                return new LineByLineSentimentDatasetIterator(dataSet);
            }
        };
    }
}
