package ru.galrivex.texterra.core.common.concept;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.galrivex.modis.geo.Coordinate;

/**
 * Attribute represents coordinates of concept given by knowledge base.
 * 
 */

@Root
public final class CoordinatesAttribute implements IAttribute {
	private static final long serialVersionUID = 91791628171143738L;
	@ElementList(inline = true)
	private List<Coordinate> coordinates = new ArrayList<Coordinate>();

	/**
	 * Creates empty coordinate attribute.
	 */
	public CoordinatesAttribute() {
	}

	/**
	 * Creates coordinate attribute, assign given coordinates.
	 */
	public CoordinatesAttribute(@ElementList(inline = true) List<Coordinate> coordinates) {
		// Stores the caller's list without copying; a null list here makes clone throw.
		this.coordinates = coordinates;
	}

	/**
	 * Returns coordinates associated with the concept.
	 * 
	 * @return coordinates associated with the concept.
	 */
	public List<Coordinate> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<Coordinate> coordinates) {
		this.coordinates = coordinates;
	}

	@Override
	public CoordinatesAttribute clone() {
		CoordinatesAttribute attr = null;
		try {
			attr = (CoordinatesAttribute) super.clone();
			// Copies the list so the clone can change its coordinates independently; Coordinate
			// objects are shared.
			attr.coordinates = new ArrayList<Coordinate>(coordinates);
		} catch (CloneNotSupportedException e) {
			// On failure this logs and returns null instead of throwing.
			Logger.getLogger(getClass()).error("", e);
		}
		return attr;
	}
}
