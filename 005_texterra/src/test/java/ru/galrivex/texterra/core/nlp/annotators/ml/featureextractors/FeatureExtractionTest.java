/*
 * Checks feature extractors for single tokens, combinators that merge extractors, and window and
 * context extractors that pick neighbouring tokens in a tokenized document. Results go through
 * `plain`, which turns a feature map into a name-keyed map of boolean, int or double values, so
 * expectations are written with plain names. Combined extractors put each part's index and a tab
 * in front of its feature names. Nested combinations stack these prefixes, as the full-window case
 * shows with names like "1\t0\tb".
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.CharacterCategoryFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenLengthFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenPrefixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenSuffixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.WindowFeatureExtractorFactoryUtils;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentWithAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.InContainerAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.IsSameTokenIgnoreCaseContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.LeftWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.RightWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.UnionWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ne.ml.featureextractors.TokenDigitNormalizationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;

class FeatureExtractionTest {

    /** Feature names with their plain values, sorted by name. */
    static Map<String, Object> plain(Map<Feature, IValue> features) {
        // TreeMap keeps names sorted for printing; Map equality ignores order anyway. Two features
        // with the same name would collapse into one entry, and the last one wins.
        Map<String, Object> result = new TreeMap<>();
        // Boolean is tested first, then int, else double. The casts to Object stop the nested
        // conditional from promoting an int result to double.
        features.forEach((f, v) -> result.put(f.getName(),
                v.hasBoolean() ? v.getBoolean() : v.hasInt() ? (Object) v.getInt() : (Object) v.getDouble()));
        return result;
    }

    private static List<String> values(List<IToken> tokens) {
        return tokens.stream().map(IToken::getValue).collect(Collectors.toList());
    }

    @Test
    void tokenFeaturesDescribeTheWordForm() {
        Token house = new Token("House");
        // The form feature is the whole word, valued true.
        assertEquals(Map.of("House", true), plain(new TokenFormFeatureExtractor().extract(house)));
        // With length 3, "House" gives prefix "Hou" and suffix "use".
        assertEquals(Map.of("Hou", true), plain(new TokenPrefixFormFeatureExtractor(3).extract(house)));
        assertEquals(Map.of("use", true), plain(new TokenSuffixFormFeatureExtractor(3).extract(house)));
        // Words shorter than the prefix or suffix give nothing.
        assertEquals(Map.of(), plain(new TokenPrefixFormFeatureExtractor(3).extract(new Token("on"))));
        assertEquals(Map.of(), plain(new TokenSuffixFormFeatureExtractor(3).extract(new Token("on"))));
        // A suffix length of zero is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new TokenSuffixFormFeatureExtractor(0));
        // The length feature is named "l" and holds an int, here 5 for "House".
        assertEquals(Map.of("l", 5), plain(new TokenLengthFeatureExtractor<IToken>().extract(house)));
        // Counts per Character.getType: upper-case letter 1, lower-case 2, decimal digit 9.
        assertEquals(Map.of("1", 2, "2", 1, "9", 2), plain(new CharacterCategoryFeatureExtractor<IToken>().extract(new Token("AbC12"))));
        // Digits become D and each run of digits is wrapped in stars: "12" becomes "*DD*" and "3"
        // becomes "*D*".
        assertEquals(Map.of("a*DD*b*D*", true), plain(new TokenDigitNormalizationFeatureExtractor().extract(new Token("a12b3"))));
        // A word with no digit yields no feature at all.
        assertEquals(Map.of(), plain(new TokenDigitNormalizationFeatureExtractor().extract(new Token("abc"))));
    }

    @Test
    void unionAndStackKeepFeaturesOfEachPartApart() {
        // Both parts give the feature "ab" for "ab". The index prefixes 0 and 1 keep them as two
        // entries.
        IFeatureExtractor<IToken> union = new UnionFeatureExtractor<IToken>(new TokenFormFeatureExtractor(),
                new TokenPrefixFormFeatureExtractor(2));
        assertEquals(Map.of("0\tab", true, "1\tab", true), plain(union.extract(new Token("ab"))));
        // Stack applies one extractor to each list element and prefixes each result with the
        // element's position.
        assertEquals(Map.of("0\tx", true, "1\ty", true),
                plain(new StackFeatureExtractor<IToken>(new TokenFormFeatureExtractor()).extract(List.of(new Token("x"), new Token("y")))));
        // A union needs at least one extractor.
        assertThrows(IllegalArgumentException.class, () -> new UnionFeatureExtractor<IToken>(List.of()));
    }

    @Test
    void windowAndContextExtractorsPickNeighbours() {
        // The tokens are a,b,C,d,e,.,c,f at indices 0 to 7. Sentence [0,11) covers "a b C d e ."
        // and [12,15) covers "c f".
        INLPDocument text = new NLPDocument("a b C d e . c f");
        INLPDocument tokenized = text.withAnnotations(new SpaceSeparatingTokenizer().annotate(text));
        INLPDocument doc = tokenized.withAnnotations(List.of(new Sentence(text, 0, 11), new Sentence(text, 12, 15)));
        List<IToken> tokens = doc.getAnnotations(IToken.class);
        // The focus is token 2, "C".
        NLPDocumentWithAnnotation<IToken> third = new NLPDocumentWithAnnotation<>(doc, tokens.get(2));

        // Left windows list the nearest neighbour first; both sides stop at the list ends.
        assertEquals(List.of("b", "a"), values(new LeftWindowExtractor<IToken>(5).extract(tokens, 2)));
        // Window extractors work on the plain list, so from "." at index 5 the right window runs
        // into the next sentence.
        assertEquals(List.of("c", "f"), values(new RightWindowExtractor<IToken>(5).extract(tokens, 5)));
        // The union lists the left side first, then the right side.
        assertEquals(List.of("b", "d"), values(new UnionWindowExtractor<IToken>(new LeftWindowExtractor<>(1),
                new RightWindowExtractor<>(1)).extract(tokens, 2)));

        // The context is every token of the document, whatever sentence it is in.
        IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> all =
                new DocumentWithAnnotationContextExtractor<>(new DocumentContextExtractor<>(IToken.class));
        // The two tokens to the right of C.
        assertEquals(List.of("d", "e"), values(new WindowContextExtractor<>(all, new RightWindowExtractor<>(2)).extract(third)));
        // Token [1,3) spans " b", which matches no token of the context list, and the extractor is
        // expected to reject it.
        assertThrows(IllegalArgumentException.class, () -> new WindowContextExtractor<>(all, new RightWindowExtractor<>(2))
                .extract(new NLPDocumentWithAnnotation<IToken>(doc, new Token(doc, 1, 3))));
        // The context is limited to the tokens inside the Sentence that holds the focus.
        IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> sentence =
                new InContainerAnnotationContextExtractor<>(IToken.class, Sentence.class);
        // Only the first sentence, so the later "c" and "f" are excluded.
        assertEquals(List.of("a", "b", "C", "d", "e", "."), values(sentence.extract(third)));
        // Matching ignores case and includes the focus itself. Over the whole document this gives
        // C and c; within the sentence, only C.
        assertEquals(List.of("C", "c"), values(new IsSameTokenIgnoreCaseContextExtractor(all).extract(third)));
        assertEquals(List.of("C"), values(new IsSameTokenIgnoreCaseContextExtractor(sentence).extract(third)));

        // The full window: the token's own features, then each side's features by distance.
        IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> window = WindowFeatureExtractorFactoryUtils.createFullWindowFeatureExtractor(
                new DocumentWithAnnotationFeatureExtractor<IToken>(new TokenFormFeatureExtractor()), sentence, 2, 1);
        // With sizes 2 and 1 the left side yields b at distance 0 and a at distance 1, and the
        // right side yields d. These sit under prefixes 1 and 2, and the focus's own form sits
        // under 0.
        assertEquals(Map.of("0\tC", true, "1\t0\tb", true, "1\t1\ta", true, "2\t0\td", true), plain(window.extract(third)));
    }
}
