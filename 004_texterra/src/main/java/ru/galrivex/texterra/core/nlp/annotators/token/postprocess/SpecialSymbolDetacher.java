package ru.galrivex.texterra.core.nlp.annotators.token.postprocess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Token;

/**
 * Splits all tokens by special symbols, which we prefer to separate from words. <p>
 * Every match of the given pattern becomes a separate token, and the parts of the original
 * token between matches are output as tokens too.
 *
 */
public class SpecialSymbolDetacher implements ISerializableAnnotator<IToken> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6330545937348466033L;
    /**
     * Pattern of splitting tokens.
     */
    private final Pattern splitPattern;

    /**
     * Pattern for splitting tokens.
     * @param specialSymbolPattern pattern for splitting tokens.
     */
    public SpecialSymbolDetacher(String specialSymbolPattern) {
        this.splitPattern = Pattern.compile(specialSymbolPattern);
    }

    @Override
    public Collection<IToken> annotate(INLPDocument doc) {
        List<IToken> result = new ArrayList<>();
        for (IToken token : doc.getAnnotations(IToken.class)) {
            // Only concrete Token instances are rebuilt from offsets; other IToken kinds pass
            // through unchanged and keep their order.
            if (token instanceof Token) {
                result.addAll(split((Token) token));
            } else {
                //that tokens are cannot be split
                result.add(token);
            }
        }
        return result;
    }

    private List<IToken> split(Token token) {
        String tokenValue = token.getValue();
        Matcher matcher = this.splitPattern.matcher(tokenValue);
        List<IToken> result = new ArrayList<>();
        int shift = token.getStart();
        // Offsets from the matcher are relative to the token value; shift maps them back to
        // document offsets. Example: token at 10..15 with value "ab-cd" and pattern "-" gives
        // 10..12, 12..13, 13..15.
        int position = 0;
        while (matcher.find()) {
            // Text before this match becomes its own token only when non-empty, so adjacent
            // matches produce no zero-length tokens.
            if (position < matcher.start()) {
                result.add(new Token(token.getAnnotatedText(), shift + position, shift + matcher.start()));
            }
            result.add(new Token(token.getAnnotatedText(), shift + matcher.start(), shift + matcher.end()));
            position = matcher.end();
        }
        // Emits the trailing text after the last match; a token with no match at all is re-created
        // whole from 0 to its end.
        if (position != tokenValue.length()) {
            result.add(new Token(token.getAnnotatedText(), shift + position, token.getEnd()));
        }
        return result;
    }

}
