package ru.galrivex.ml.datamodel;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.value.Type;

/**
* Признак инстанса: имя и тип значений.
*
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = 4900630144555604253L;
	private final String name;
	private final Type type;

	public Feature(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * признак, принимающий значения любого типа ({@link Type#ANY})
	 */
	public Feature(String name) {
		// Every feature made this way has type ANY, so two such features are equal exactly when
		// their names are.
		this(name, Type.ANY);
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Name and type must both match, so the same name with another type is a different feature.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Feature)) {
			return false;
		}
		Feature other = (Feature) obj;
		// A null name makes this throw instead of returning false.
		return name.equals(other.name) && type == other.type;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals; a null name or type throws NullPointerException.
		return 31 * name.hashCode() + type.hashCode();
	}

	@Override
	public String toString() {
		return "Feature[" + name + ", " + type + "]";
	}

}
