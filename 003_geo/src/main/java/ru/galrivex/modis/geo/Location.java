/*
 * Holds a named place with an integer concept id, a changeable description and a collection of
 * coordinates that the caller supplies.
 */
package ru.galrivex.modis.geo;

import java.util.Collection;

public class Location {

    private final String name;

    private final int conceptId;

    private final Collection<Coordinate> coordinates;

    private String description;

    public Location(String name, int conceptId, Collection<Coordinate> coordinates, String description) {
        this.name = name;
        this.conceptId = conceptId;
        // The collection is kept as given, so changes made through the caller's reference or
        // through addCoorninate both show up in getCoordinates.
        this.coordinates = coordinates;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getConceptId() {
        return conceptId;
    }

    public Collection<Coordinate> getCoordinates() {
        return coordinates;
    }

    /**
     * Adds to the collection passed to the constructor, so it works only if that collection
     * accepts additions.
     */
    public void addCoorninate(Coordinate coordinate) {
        coordinates.add(coordinate);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
