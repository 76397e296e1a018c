package ru.galrivex.texterra.core.common.concept;

import java.io.Serializable;

import org.apache.commons.lang.Validate;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Represents a concept in a knowledge base. Contains references to knowledge
 * base name and identifier.
 * 
 */
@Root(strict = false, name = "concept")
@Order(elements = { "id", "kbname" })
public final class Concept implements Serializable, Comparable<Concept> {
	private static final long serialVersionUID = -1435026326520145193L;

	private final String kbName;
	private final int id;

	/**
	 * Constructs a concept by given knowledge base name and identifier.
	 * 
	 * @param kbName
	 *            name of the knowledge base.
	 * @param id
	 *            identifier of the concept in given knowledge base.
	 */
	public Concept(@Element(name = "kbname") String kbName,
			@Element(name = "id") int id) {
		// Null names and negative ids fail fast, so hashCode, equals and compareTo can dereference
		// kbName without checks.
		Validate.notNull(kbName, "KB name should not be null.");
		Validate.isTrue(id >= 0, "id should be non-negative");

		this.kbName = kbName;
		this.id = id;
	}

	/**
	 * Returns name of a knowledge base which contains the concept.
	 * 
	 * @return name of a knowledge base.
	 */
	@Element(name = "kbname")
	public String getKbName() {
		return kbName;
	}

	/**
	 * Returns identifier of the concept in the knowledge base.
	 * 
	 * @return identifier of the concept in the knowledge base.
	 */
	@Element(name = "id")
	public int getId() {
		return id;
	}

	@Override
	public int hashCode() {
		// Combines id then kbName, matching the fields compared in equals, so equal concepts hash
		// equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + kbName.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check; the class is final, so this matches instanceof in effect.
		if (getClass() != obj.getClass())
			return false;
		Concept other = (Concept) obj;

		return id == other.id && kbName.equals(other.kbName);
	}

	@Override
	public int compareTo(Concept o) {
		// Orders by knowledge base name first, then by id, for example ("a", 9) sorts before ("b",
		// 1).
		int c = kbName.compareTo(o.kbName);
		if (c != 0)
			return c;
		return Integer.compare(id, o.id);
	}

	@Override
	public String toString() {
		return "Concept [kbName=" + kbName + ", id=" + id + "]";
	}
}
