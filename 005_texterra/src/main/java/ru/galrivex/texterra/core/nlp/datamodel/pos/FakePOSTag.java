/*
 * A placeholder part-of-speech tag that answers false to every category check and reports one
 * fixed tag string.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos;

/**
 * Fake pos tag.
 */
public class FakePOSTag implements IPOSTag { //Singleton.
	private static final long serialVersionUID = 4396669656690161625L;
	
	/**
	 * The only instance this class creates; the private constructor stops code outside the class
	 * from making others.
	 */
	public static final IPOSTag FAKE_POS_TAG = new FakePOSTag();

	private FakePOSTag() {
	}

	@Override
	public boolean isVerb() {
		return false;
	}

	@Override
	public boolean isPunctuation() {
		return false;
	}

	@Override
	public boolean isNoun() {
		return false;
	}

	@Override
	public boolean isDeterminer() {
		return false;
	}

	@Override
	public boolean isAdverb() {
		return false;
	}

	@Override
	public boolean isAdjective() {
		return false;
	}
	
	@Override
	public boolean isNumeral() {
		return false;
	}

	@Override
	public String getTag() {
		return "FAKE POS TOKEN";
	}
}
