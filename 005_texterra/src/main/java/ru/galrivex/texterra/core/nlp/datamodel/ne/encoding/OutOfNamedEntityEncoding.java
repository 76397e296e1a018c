package ru.galrivex.texterra.core.nlp.datamodel.ne.encoding;

/**
 * Encoding of a token outside of any named entity; all instances are equal.
 */
public final class OutOfNamedEntityEncoding implements INamedEntityEncoding {

	private static final long serialVersionUID = -3630311934860707532L;

	private static final String TAG = "O";

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public int hashCode() {
		// Every instance has this one hash, because equals holds for any two instances of this
		// class.
		return TAG.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		return getClass() == obj.getClass();
	}
}
