/*
 * Marks each token whose text is at least three characters long and equal to its own uppercase
 * form, unless that exact text is in the acronym set. The lookup uses the token text unchanged, so
 * the set entries must match case.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.Capitalisation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Annotates capitalised tokens (fully uppercase, at least three characters long)
 * that are not in the given set of acronyms.
 *
 */
public class NonAcronymCapitalisationAnnotator implements ISerializableAnnotator<Capitalisation>{

	private static final long serialVersionUID = -5915657722547866256L;
	
	private final Set<String> acronyms;
	
	public NonAcronymCapitalisationAnnotator(final Set<String> acronyms) {
		this.acronyms = acronyms;
	}

	@Override
	public Collection<Capitalisation> annotate(INLPDocument doc) {
		Collection<Capitalisation> result = new ArrayList<>();
		for (IToken token : doc.getAnnotations(IToken.class)) {
			String tokenString = token.getValue();
			if(isCapitalisation(tokenString) && !acronyms.contains(tokenString)) {
				result.add(new Capitalisation(token));
			}
        }
		return result;
	}
	
	private boolean isCapitalisation(String token){
		// A token with no letters, such as 123, also equals its uppercase form and passes, while
		// AB fails on length alone.
		return token.length() >= 3 && token.equals(token.toUpperCase());
	}
}
