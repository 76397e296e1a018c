/*
 * Splits a document's text into Token annotations at runs of whitespace, keeping punctuation and
 * digits inside tokens. Each whitespace match ends the current token, and the next token starts
 * after it. A final call covers the text after the last whitespace.
 */
package ru.galrivex.texterra.core.nlp.annotators.token;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Token;

/**
 * The tokenizer by spaces (not deleting punctuation and digits)
 */
public class SpaceSeparatingTokenizer implements ISerializableAnnotator<IToken>
{
    private static final long serialVersionUID = 2475860392656815251L;
    /**
     * Without UNICODE_CHARACTER_CLASS, \s covers only ASCII whitespace, so a no-break space stays
     * inside a token.
     */
    private static final Pattern spacePattern = Pattern.compile("\\s+");

	@Override
	public Collection<IToken> annotate(INLPDocument doc)
    {
        List<IToken> result = new LinkedList<IToken>();
        String text = doc.getText();
        Matcher matcher = spacePattern.matcher(text);
        int start = 0;
        while (matcher.find())
        {
            addToken(result, doc, start, matcher.start());
            start = matcher.end();
        }
        addToken(result, doc, start, text.length());
        return result;
    }
    
    private void addToken(List<IToken> result, INLPDocument doc, int start, int end)
    {
        // Skips the empty spans caused by leading or trailing whitespace: "  ab c" yields only
        // [2,4) and [5,6), and empty text yields no tokens.
        if (end > start)
            result.add(new Token(doc, start, end));
    }
}
