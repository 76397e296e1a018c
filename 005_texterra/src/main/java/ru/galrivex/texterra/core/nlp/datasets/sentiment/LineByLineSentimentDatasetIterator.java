package ru.galrivex.texterra.core.nlp.datasets.sentiment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;

/**
 * The class reads the labeled dataset line by line.
 * The following format of labeled dataset files is supposed:
 * <p><code>0 document text</code></p>
 * where 0 is a document label (sentiment score).
 * Runs of double quote symbols are collapsed into a single one,
 * and enclosing double quotes are dropped from the document text body.
 */
class LineByLineSentimentDatasetIterator implements Iterator<INLPDocument> {
    /**
     * Group 1 is a single signed digit, and group 2 is an optional opening quote that must be
     * matched by a closing one; group 3 is the text without those quotes.
     */
    private static final Pattern linePattern = Pattern.compile("^(-?\\d)\\s(\"?)(.*?)\\2$");
    private final File dataSet;
    private final Scanner scanner;
    /**
     * Set once the scanner has been closed, so that hasNext and next never touch a closed scanner
     * again.
     */
    private boolean closed = false;

    public LineByLineSentimentDatasetIterator(File dataSet) {
        this.dataSet = dataSet;
        try {
            scanner = new Scanner(dataSet, "UTF-8");
        } catch (FileNotFoundException e) {
            throw new TexterraSystemException(e);
        }
    }

    @Override
    public boolean hasNext() {
        // Closes the file as soon as the input is used up, so a caller that only iterates to the
        // end still releases it.
        closeIfExhausted();
        if (closed) {
            return false;
        }
        return scanner.hasNextLine();
    }

    /**
     * @return the next document from the file.
     * @throws java.util.NoSuchElementException if {@link Iterator#hasNext()} would return <code>false</code>.
     */
    @Override
    public INLPDocument next() {
        closeIfExhausted();
        if (closed) {
            throw new NoSuchElementException();
        }

        String line = scanner.nextLine();
        // Runs of quotes are collapsed before matching, so the closing-quote check in linePattern
        // sees single quotes only.
        line = line.replaceAll("\"{2,}", "\"");

        Matcher matcher = linePattern.matcher(line);
        if (!matcher.matches()) {
            // The file is closed before throwing because iteration cannot go on past a malformed
            // line; marking it closed makes hasNext answer false afterwards.
            scanner.close();
            closed = true;
            throw new TexterraSystemException(String.format("File %s is not in appropriate format.", dataSet));
        }
        // The pattern allows one digit only, so parseInt cannot overflow; a label of -0 parses to
        // zero.
        return extractDocument(Integer.parseInt(matcher.group(1)), matcher.group(3));
    }

    /**
     * Builds an INLPDocument with text body from the third capturing group
     * and the sentiment annotations from the first capturing group (if the sentiment score is nonzero).
     */
    private INLPDocument extractDocument(int sentiment, String text) {
        INLPDocument document = new NLPDocument(text);
        // A zero label gives a document with no sentiment annotations; any nonzero label marks it
        // subjective with the polarity given by its sign.
        if (sentiment != 0) {
            SentimentPolarity.Direction polarityDirection =
                    (sentiment > 0) ? SentimentPolarity.Direction.POSITIVE : SentimentPolarity.Direction.NEGATIVE;
            document = document.withAnnotations(Arrays.<Annotation>asList(
                    new SentimentSubjectivity(document), new SentimentPolarity(document, polarityDirection)));
        }
        return document;
    }

    private void closeIfExhausted() {
        // Each call to hasNext may read ahead from the file to check for another line.
        if (closed == false && scanner.hasNextLine() == false) {
            scanner.close();
            closed = true;
        }
    }

    /**
     * @throws java.lang.UnsupportedOperationException always.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
