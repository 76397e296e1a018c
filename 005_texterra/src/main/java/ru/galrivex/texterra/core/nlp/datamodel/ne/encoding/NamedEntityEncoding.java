package ru.galrivex.texterra.core.nlp.datamodel.ne.encoding;

import ru.galrivex.texterra.core.nlp.datamodel.encoding.BILUChunkEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;

/**
 * Encoding of a token that belongs to a named entity: the entity type and the token position
 * within the entity chunk.
 */
public final class NamedEntityEncoding implements INamedEntityEncoding {

	private static final long serialVersionUID = 2961529315486924745L;

	private final INamedEntity entity;
	private final BILUChunkEncoding encoding;

	/**
	 * Neither part is checked. getTag needs both parts to be non-null, while equals and hashCode
	 * accept null.
	 */
	public NamedEntityEncoding(INamedEntity entity, BILUChunkEncoding encoding) {
		this.entity = entity;
		this.encoding = encoding;
	}

	public INamedEntity getEntity() {
		return entity;
	}

	public BILUChunkEncoding getEncoding() {
		return encoding;
	}

	/**
	 * Joins the chunk tag and the entity tag with '-', for example "B-PERSON".
	 */
	@Override
	public String getTag() {
		return encoding.getTag() + "-" + entity.getTag();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from both parts, consistent with equals; a null part adds 0.
		result = prime * result + ((encoding == null) ? 0 : encoding.hashCode());
		result = prime * result + ((entity == null) ? 0 : entity.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedEntityEncoding other = (NamedEntityEncoding) obj;
		// The encodings are compared by reference, not with equals, so only the same encoding
		// object matches.
		if (encoding != other.encoding)
			return false;
		if (entity == null) {
			if (other.entity != null)
				return false;
		} else if (!entity.equals(other.entity))
			return false;
		return true;
	}
}
