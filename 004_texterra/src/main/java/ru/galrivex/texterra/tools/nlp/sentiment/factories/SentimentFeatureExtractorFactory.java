package ru.galrivex.texterra.tools.nlp.sentiment.factories;

import java.io.Serializable;
import java.util.Locale;
import java.util.function.Function;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.AveragingFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.MappingFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StringFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.StringAnnotationValueFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenPrefixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Token;

/**
 * Features of a whole document for the subjectivity and polarity detectors: the bag of its lemmas
 * and the bag of the first letters of its lower-cased words (a crude stem, so that other forms of
 * a word seen in training, such as Russian endings, count too). Each is averaged over the
 * document. Documents need {@link IToken} and {@link Lemma} annotations.
 */
public final class SentimentFeatureExtractorFactory implements IFeatureExtractorFactory<INLPDocument> {

    private static final long serialVersionUID = -3903551093618573625L;

    /**
     * Prefix length taken as the stem: "houses" and "housed" both give "house" and so count as one
     * feature.
     */
    private static final int STEM_LENGTH = 5;

    @Override
    public IFeatureExtractor<INLPDocument> create() {
        // Both bags go into one feature vector, and the stored models were trained on it, so
        // changing either bag means rebuilding those models.
        return new UnionFeatureExtractor<INLPDocument>(
                bagOf(Lemma.class, new StringAnnotationValueFeatureExtractor<Lemma>(new StringFeatureExtractor())),
                bagOf(IToken.class, new MappingFeatureExtractor<>(new LowerCaseToken(),
                        new TokenPrefixFormFeatureExtractor(STEM_LENGTH))));
    }

    private static <A extends IAnnotation> IFeatureExtractor<INLPDocument> bagOf(Class<A> type, IFeatureExtractor<A> features) {
        // Each feature becomes its share among the annotations of the type: a lemma seen twice
        // among 40 lemmas gives 2/40 = 0.05.
        return new ContextFeatureExtractor<>(new DocumentContextExtractor<>(type), new AveragingFeatureExtractor<>(features));
    }

    /**
     * A token of the lower-cased word form.
     */
    private static final class LowerCaseToken implements Function<IToken, IToken>, Serializable {
        private static final long serialVersionUID = 5150986617434530671L;

        @Override
        public IToken apply(IToken token) {
            // Locale.ROOT keeps lower-casing the same under any default locale, such as Turkish
            // with its dotted I. Only the value is carried over; other data on the input token is
            // not.
            return new Token(token.getValue().toLowerCase(Locale.ROOT));
        }
    }
}
