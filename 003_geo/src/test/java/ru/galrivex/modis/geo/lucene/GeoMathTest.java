/*
 * Checks SpatialUtils' great-circle distances and mile conversions against the arc length of one
 * degree on a sphere of radius RADIUS_EARTH_METERS. It also checks that
 * ApproximatingRectanglesComputer's rectangle spans that distance around a point, including at a
 * pole.
 */
package ru.galrivex.modis.geo.lucene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.modis.geo.lucene.bounding.ApproximatingRectanglesComputer;
import ru.galrivex.modis.geo.lucene.bounding.Rectangle;

class GeoMathTest {

    /**
     * One degree of arc is π/180 × radius, roughly 111 km on a sphere of Earth's radius.
     */
    private static final double DEGREE_METERS = Math.PI / 180 * SpatialUtils.RADIUS_EARTH_METERS;

    @Test
    void distancesOnTheSphere() {
        Coordinate origin = new Coordinate(0, 0);
        assertEquals(DEGREE_METERS, SpatialUtils.metersDistanceBetween(origin, new Coordinate(1, 0)), 1e-6);
        // The points 179.5 and -179.5 lie 1 degree apart across the antimeridian, not 359 degrees
        // apart.
        assertEquals(DEGREE_METERS, SpatialUtils.metersDistanceBetween(new Coordinate(0, 179.5), new Coordinate(0, -179.5)), 1e-6);
        // Pole to pole is half a great circle, π × radius.
        assertEquals(Math.PI * SpatialUtils.RADIUS_EARTH_METERS,
                SpatialUtils.metersDistanceBetween(new Coordinate(90, 0), new Coordinate(-90, 0)), 1e-6);
        assertEquals(0.0, SpatialUtils.metersDistanceBetween(new Coordinate(55.7, 37.6), new Coordinate(55.7, 37.6)));
        // The expected value converts meters to kilometres and then divides by 1.609344 km per
        // mile.
        assertEquals(DEGREE_METERS / 1000 / 1.609344,
                SpatialUtils.milesDistanceBetween(origin, new Coordinate(0, 1)), 1e-9);
        assertEquals(1609.344, SpatialUtils.milesToMeters(1), 1e-9);
        assertEquals(1.0, SpatialUtils.metersToMiles(1609.344), 1e-12);
    }

    @Test
    void approximatingRectangleHoldsPointsAtTheDistance() {
        ApproximatingRectanglesComputer computer = new ApproximatingRectanglesComputer();
        Coordinate moscow = new Coordinate(55.75, 37.62);
        Rectangle rect = computer.getApproximatingRectangle(moscow, DEGREE_METERS);

        // The distance equals one degree of arc, so the latitude bounds are 55.75 ± 1.
        assertEquals(54.75, rect.getBottom(), 1e-9);
        assertEquals(56.75, rect.getTop(), 1e-9);
        // a point on the same parallel, one degree of arc east, lies on the right edge
        Coordinate east = new Coordinate(55.75, rect.getRight());
        assertEquals(DEGREE_METERS, SpatialUtils.metersDistanceBetween(moscow, east), 1e-3);
        // Left and right lie symmetrically about the centre's longitude.
        assertEquals(2 * 37.62, rect.getLeft() + rect.getRight(), 1e-9);
        // At 55.75° north a degree of longitude spans less ground than a degree of arc, so the
        // half-width exceeds 1 degree.
        assertTrue(rect.getRight() - 37.62 > 1.0);

        // At the pole the rectangle spans the full circle, 10 ± 180, which gives a right edge of
        // 190 that is not wrapped into [-180, 180]. The top is held at 90.
        Rectangle pole = computer.getApproximatingRectangle(new Coordinate(90, 10), 1000);
        assertEquals(-170.0, pole.getLeft(), 1e-9);
        assertEquals(190.0, pole.getRight(), 1e-9);
        assertEquals(90.0, pole.getTop(), 1e-9);
    }
}
