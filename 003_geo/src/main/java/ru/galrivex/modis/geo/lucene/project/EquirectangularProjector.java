/*
 * Projects a coordinate by keeping its latitude and shifting its longitude by whole turns.
 */
package ru.galrivex.modis.geo.lucene.project;

import ru.galrivex.modis.geo.Coordinate;

/**
 * Equirectangular projection is only normalize longitude values into [-180, 180) interval.
 */
public class EquirectangularProjector implements IProjector {

    @Override
    public Point project(Coordinate coord) {
        return new Point(normalize(coord.getLongitude()), coord.getLatitude());
    }

    private double normalize(double value) {
        // The loops run until the value is in [-180, 180): 190 becomes -170, and exactly 180
        // becomes -180.
        while (value >= 180) {
            value -= 360;
        }

        while (value < -180) {
            value += 360;
        }

        return value;
    }
}
