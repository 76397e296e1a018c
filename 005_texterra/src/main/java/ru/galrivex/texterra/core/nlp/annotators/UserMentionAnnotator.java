/*
 * Supplies the base class with the pattern @ followed by one or more word characters, and wraps
 * each token it selects in a UserMention.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;

/**
 * Annotates Twitter user mentions (@username).
 * 
 */
public class UserMentionAnnotator extends AbstractRegexBasedAnnotator<UserMention>{
	
	private static final long serialVersionUID = -4149760690344058423L;
	
	public UserMentionAnnotator() {
		super(Pattern.compile("@\\w+"));
	}

	@Override
	protected UserMention annotateToken(IToken token) {
		return new UserMention(token);
	}
}
