package ru.galrivex.modis.geo.lucene.util;

import java.io.IOException;
import java.util.Arrays;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

/**
 * Represents token stream with constant (fixed) collection of tokens. Internally keeps a sorted copy
 * of original collection of tokens, maintains pointer to current token, and each call to {@link #incrementToken()}
 * advances this pointer.
 */
final class FixedTokensCollectionStream extends TokenStream {

    private final CharTermAttribute charTermAttribute;
    private final String[] indexedValues;
    private int position;

    public FixedTokensCollectionStream(String[] tokensToIndex) {
        indexedValues = copyAndSort(tokensToIndex);

        position = 0;

        charTermAttribute = addAttribute(CharTermAttribute.class);
    }

    private String[] copyAndSort(String[] toIndex) {
        // Copy keeps the caller's array unchanged while sorting gives a deterministic token order.
        String[] result = Arrays.copyOf(toIndex, toIndex.length);
        Arrays.sort(result);
        return result;
    }

    @Override
    public boolean incrementToken() throws IOException {
        // Position is never reset, so the stream yields its tokens only once.
        if (position < indexedValues.length) {
            String string = indexedValues[position++];

            // Clearing stops attributes from the previous token leaking into this one.
            clearAttributes();
            charTermAttribute.setEmpty();
            charTermAttribute.append(string);

            return true;
        } else {
            return false;
        }
    }
}
