package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.LinkedList;

import opennlp.tools.sentdetect.SentenceDetector;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.util.Span;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;

/**
 * IAnnotator to extract sentence annotations from a document
 */
public final class OpenNLPSentenceDetector implements IAnnotator<Sentence>
{

    /**
     * Read-only model shared by every annotate call; each call builds its own detector from it.
     */
    private final SentenceModel sentModel;

    /**
     * @param sentModel
     *        SentenceModel from opennlp library
     */
    public OpenNLPSentenceDetector(final SentenceModel sentModel)
    {
        this.sentModel = sentModel;
    }
    @Override
    public Collection<Sentence> annotate(final INLPDocument doc)
    {
        LinkedList<Sentence> res = new LinkedList<>();
        // A new detector is made for each call, so no detector state carries from one document or
        // caller to the next.
        SentenceDetector sd = new SentenceDetectorME(sentModel);
        for (Span s: sd.sentPosDetect(doc.getText()))
        {
            // OpenNLP spans are character offsets into the text, with the start inclusive and the
            // end exclusive. For example, a span of 0 to 3 over "Hi. Bye." covers "Hi.", and that
            // pair becomes the sentence's bounds in doc.
            res.add(new Sentence(doc, s.getStart(), s.getEnd()));
        }
        return res;
    }
}
