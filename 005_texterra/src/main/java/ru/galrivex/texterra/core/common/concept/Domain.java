package ru.galrivex.texterra.core.common.concept;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a subject domain of texts (for example, the domain a sentiment model was built for),
 * identified by its name.
 */
@Root(name = "domain")
public final class Domain implements Serializable {
	private static final long serialVersionUID = -6024307164457836118L;

	/**
	 * The domain used when no specific domain is given.
	 */
	public static final Domain GENERAL = new Domain("general");

	private final String domainName;

	/**
	 * Constructs a domain by its name.
	 * 
	 * @param domainName
	 *            name of the domain.
	 */
	public Domain(@Element(name = "name") String domainName) {
		// There is no null check. Two domains with a null name are equal and both hash to 31 * 1 +
		// 0 = 31.
		this.domainName = domainName;
	}

	/**
	 * Returns name of the domain.
	 * 
	 * @return name of the domain.
	 */
	@Element(name = "name")
	public String getDomainName() {
		return domainName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((domainName == null) ? 0 : domainName.hashCode());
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
		Domain other = (Domain) obj;
		if (domainName == null) {
			if (other.domainName != null)
				return false;
		} else if (!domainName.equals(other.domainName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Domain [domainName=" + domainName + "]";
	}
}
