package ru.galrivex.modis.geo.lucene.project;

import ru.galrivex.modis.geo.Coordinate;

/**
 * Projects a coordinate onto the flat map the Cartesian grid is laid over.
 */
public interface IProjector {

    Point project(Coordinate coord);

    /**
     * Projected point: x is the projected longitude, y the latitude, both in degrees.
     */
    class Point {

        private final double x;
        private final double y;

        /**
         * Values are stored as given, with no range check or wrapping.
         */
        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
