/*
 * Holds one CoNLL-X row (id, form, lemma, coarse and fine POS tags, feature set, head and
 * dependency relation) together with the source IToken it came from. Unparsed tokens come from the
 * public seven-argument constructor with head -1 and relation "_". The parser then derives a copy
 * that adds the real head and label. Every string field goes through normalizeConllXField, so
 * empty strings are stored as "_". toString writes the ten tab-separated CoNLL-X columns.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax.transform;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;

public class ConllXToken {

	/**
	 * CoNLL-X placeholder for a column with no value.
	 */
	private static final String EMPTY_VALUE = "_";
	/**
	 * Head of a token that has not been parsed; it matches no token id, so
	 * ConllX2NLPDocumentTransformer rejects such a token.
	 */
	private static final int EMPTY_INT_VALUE = -1;

	private final IToken original;
	private final int id;
	private final String form;
	private final String cposTag;
	private final String posTag;
	private final String lemma;
	private final Set<String> feats;
	private final int head;
	private final String depRel;

	public ConllXToken(
			ConllXToken token, int head, String depRel) {
		// Goes through the main constructor, so the feature set is copied into a new HashSet and
		// the strings are normalized again; the source token is left unchanged.
		this(token.original, token.id, token.form, token.cposTag, token.posTag, token.lemma, token.feats, head, depRel);
	}


	public ConllXToken(IToken original, int id, String form, String cposTag,
			String posTag, String lemma, Collection<String> feats) {
		this(original, id, form, cposTag, posTag, lemma, feats, EMPTY_INT_VALUE, EMPTY_VALUE);
	}

	private ConllXToken(IToken original, int id, String form, String cposTag,
			String posTag, String lemma, Collection<String> feats, int head, String depRel) {
		this.original = original;
		this.id = id;
		// normalizeConllXField calls isEmpty, so a null form, tag, lemma or relation throws
		// NullPointerException here.
		this.form = normalizeConllXField(form);
		this.cposTag = normalizeConllXField(cposTag);
		this.posTag = normalizeConllXField(posTag);
		this.lemma = normalizeConllXField(lemma);
		// Null feats become an immutable empty set; otherwise a private copy is taken, so later
		// changes to the caller's collection do not reach this token.
		this.feats = feats == null? Collections.<String>emptySet() : new HashSet<>(feats);
		this.head = head;
		this.depRel = normalizeConllXField(depRel);
	}

	private static String normalizeConllXField(String value) {
		// For example, "" becomes "_" and "NOUN" stays "NOUN".
		return value.isEmpty() ? EMPTY_VALUE : value;
	}

	public IToken getOriginal() {
		return original;
	}

	public int getId() {
		return id;
	}

	public String getForm() {
		return form;
	}

	public String getCposTag() {
		return cposTag;
	}

	public String getPosTag() {
		return posTag;
	}

	public String getLemma() {
		return lemma;
	}

	public Set<String> getFeats() {
		return feats;
	}

	public int getHead() {
		return head;
	}

	public String getDepRel() {
		return depRel;
	}

	/**
	 * Uses the same nine fields as equals, including the source token, so equal rows from
	 * different ITokens are still distinct.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cposTag == null) ? 0 : cposTag.hashCode());
		result = prime * result + ((depRel == null) ? 0 : depRel.hashCode());
		result = prime * result + ((feats == null) ? 0 : feats.hashCode());
		result = prime * result + ((form == null) ? 0 : form.hashCode());
		result = prime * result + head;
		result = prime * result + id;
		result = prime * result + ((lemma == null) ? 0 : lemma.hashCode());
		result = prime * result
				+ ((original == null) ? 0 : original.hashCode());
		result = prime * result + ((posTag == null) ? 0 : posTag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ConllXToken))
			return false;
		ConllXToken other = (ConllXToken)obj;
		if (cposTag == null) {
			if (other.cposTag != null)
				return false;
		} else if (!cposTag.equals(other.cposTag))
			return false;
		if (depRel == null) {
			if (other.depRel != null)
				return false;
		} else if (!depRel.equals(other.depRel))
			return false;
		if (feats == null) {
			if (other.feats != null)
				return false;
		} else if (!feats.equals(other.feats))
			return false;
		if (form == null) {
			if (other.form != null)
				return false;
		} else if (!form.equals(other.form))
			return false;
		if (head != other.head)
			return false;
		if (id != other.id)
			return false;
		if (lemma == null) {
			if (other.lemma != null)
				return false;
		} else if (!lemma.equals(other.lemma))
			return false;
		if (original == null) {
			if (other.original != null)
				return false;
		} else if (!original.equals(other.original))
			return false;
		if (posTag == null) {
			if (other.posTag != null)
				return false;
		} else if (!posTag.equals(other.posTag))
			return false;
		return true;
	}




	@Override
	public String toString() {
		// Column order is ID, FORM, LEMMA, CPOSTAG, POSTAG, FEATS, HEAD, DEPREL, then "_" for the
		// two projective columns. An empty feature set gives "_", and feature order follows
		// HashSet iteration, so it is not fixed.
		return charSeparated('\t', id, form, lemma, 
				cposTag, posTag, charSeparated('|', feats.toArray()), head, depRel, EMPTY_VALUE, EMPTY_VALUE);
	}

	private static String charSeparated(char c, Object ... objects) {
		// An empty array, such as an empty feature set, gives the placeholder straight away.
		if (objects.length == 0) return EMPTY_VALUE;
		StringBuilder builder = new StringBuilder();
		for (Object o : objects) {
			builder = builder.append(o).append(c);
		}
		// Each item is followed by the separator, so the final character is cut off. For the items
		// "a" and "b" with '|', the builder holds "a|b|" and the result is "a|b".
		return normalizeConllXField(builder.substring(0, Math.max(0, builder.length() - 1)));
	}
}
