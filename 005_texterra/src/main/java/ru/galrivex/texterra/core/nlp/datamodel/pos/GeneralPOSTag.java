package ru.galrivex.texterra.core.nlp.datamodel.pos;

/**
 * Pos tag. Any pos tag can be reduced to one of there instances:
 * {@link #Adverb}, {@link #Adjective}, {@link #Noun}, {@link #Verb}, {@link #Determiner}, {@link #Punctuation}, {@link #Other}. 
 */
public enum GeneralPOSTag implements IPOSTag { 
	Adverb, Adjective, Noun, Verb, Determiner, Punctuation, Other;
	
	/**
	 * Reduces any pos tag to one of there instances: 
	 * {@link #Adverb}, {@link #Adjective}, {@link #Noun}, {@link #Verb}, {@link #Determiner}, {@link #Punctuation}, {@link #Other}.
	 *  
	 * @param posTag
	 * @return one of general pos tags if there corresponds to the given one, {@link #Other} otherwise
	 */
	public static GeneralPOSTag getGeneralTag(IPOSTag posTag) {
		if (posTag.isAdjective()) {
			return Adjective;
		} else if (posTag.isAdverb()) {
			return Adverb;
		} else if (posTag.isNoun()) {
			return Noun;
		} else if (posTag.isVerb()) {
			return Verb;
		} else if (posTag.isDeterminer()) {
			return Determiner;
		} else if (posTag.isPunctuation()) {
			return Punctuation;
		} else {
			return Other;
		}
	};
	
	@Override
	public boolean isAdverb() {
		return this.equals(Adverb);
	}

	@Override
	public boolean isAdjective() {
		return this.equals(Adjective);
	}

	@Override
	public boolean isNoun() {
		return this.equals(Noun);
	}
	
	@Override
	public boolean isVerb() {
		return this.equals(Verb);
	}
	
	@Override
	public boolean isPunctuation() {
		return this.equals(Punctuation);
	}
	
	@Override
	public boolean isDeterminer() {
		return this.equals(Determiner);
	}
	
	@Override
	public boolean isNumeral() {
		return false;
	}

	@Override
	public String getTag() {
		return this.toString();
	}
}
