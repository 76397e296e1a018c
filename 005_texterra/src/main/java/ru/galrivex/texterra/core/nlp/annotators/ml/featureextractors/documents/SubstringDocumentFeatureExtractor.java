/*
 * Produces one integer feature, named by the configured substring, whose value is how many times
 * the substring occurs in the document text.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

public class SubstringDocumentFeatureExtractor implements IFeatureExtractor<INLPDocument> {

    private static final long serialVersionUID = -3778576781489933663L;

    private final String substring;

    public SubstringDocumentFeatureExtractor(String substring) {
        this.substring = substring;
    }

    @Override
    public Map<Feature, IValue> extract(INLPDocument doc) {
        final String text = doc.getText();

        // StringUtils.countMatches counts non-overlapping occurrences, so text "aaaa" with
        // substring "aa" gives 2, not 3; the feature is present even when the count is 0.
        return Collections.singletonMap(
                new Feature(substring, Type.INTEGER),
                new IntValue(StringUtils.countMatches(text, substring))
        );
    }

}
