/*
 * Latitude and longitude in degrees, held in final fields and mapped by Simple XML to elements of
 * the same names.
 */
package ru.galrivex.modis.geo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Immutable point on the Earth given by latitude and longitude in degrees.
 */
@Root
public class Coordinate implements Serializable {

    /**
     * A fixed value, so serialized instances stay readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = -5160727240118379513L;

    @Element(name = "latitude")
    private final double latitude;

    @Element(name = "longitude")
    private final double longitude;

    public Coordinate(@Element(name = "latitude") double latitude,
                      @Element(name = "longitude") double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Latitude then longitude, for example "55.75 37.62".
     */
    @Override
    public String toString() {
        // Uses Java's default double formatting: (1.5, -2.25) prints as "1.5 -2.25" and -89 prints
        // as "-89.0".
        return latitude + " " + longitude;
    }
}
