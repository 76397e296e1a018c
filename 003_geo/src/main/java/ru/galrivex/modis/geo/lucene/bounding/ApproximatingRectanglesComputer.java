/*
 * Builds a rectangle in degrees around a source point that encloses every point within
 * maxDistanceMeters on a sphere. The latitude half-width is the distance divided by the radius,
 * with the bounds clamped to plus or minus 90. The longitude half-width comes from a spherical
 * formula and is 180 degrees at a pole. Longitude bounds are not wrapped, so they can fall outside
 * -180 to 180.
 */
package ru.galrivex.modis.geo.lucene.bounding;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.modis.geo.lucene.SpatialUtils;

public class ApproximatingRectanglesComputer {

    public Rectangle getApproximatingRectangle(Coordinate source, double maxDistanceMeters) {
        //TODO: Rectangle's bounds in Degrees, but not Radian

        //latitude
        double latitudeDelta = Math.toDegrees(Math.min(maxDistanceMeters / SpatialUtils.RADIUS_EARTH_METERS, Math.PI));
        double maxLatitude = Math.min(90.0, source.getLatitude() + latitudeDelta);
        double minLatitude = Math.max(-90.0, source.getLatitude() - latitudeDelta);

        //longitude
        double longitudeDelta;
        // At an exact pole the cosine of the latitude is 0, which would divide by zero in
        // computeLonDelta.
        if (isSouthOrNorthPole(source)) {
            longitudeDelta = 180.0;
        } else {
            double sourceLatitudeRadian = Math.toRadians(source.getLatitude());

            // At distance 2·R·asin(cos φ), cos d equals 1 − 2cos²φ, so the acos argument is
            // exactly −1 and the result is 180°. Capping the distance there keeps the argument at
            // or above −1.
            double maxDistance = Math.min(maxDistanceMeters, maxDistanceForLatitude(sourceLatitudeRadian));
            double longitudeRadianDelta = computeLonDelta(maxDistance / SpatialUtils.RADIUS_EARTH_METERS, sourceLatitudeRadian);
            longitudeDelta = Math.toDegrees(longitudeRadianDelta);
        }
        double minLongitude = source.getLongitude() - longitudeDelta;
        double maxLongitude = source.getLongitude() + longitudeDelta;

        return new Rectangle(minLatitude, maxLatitude, minLongitude, maxLongitude);
    }

    private double maxDistanceForLatitude(double sourceLatitudeRadian) {
        return 2 * SpatialUtils.RADIUS_EARTH_METERS * Math.asin(Math.cos(sourceLatitudeRadian));
    }

    private boolean isSouthOrNorthPole(Coordinate source) {
        return source.getLatitude() <= -90.0 || source.getLatitude() >= 90.0;
    }

    private double computeLonDelta(double distanceRadian, double latitudeRadian) {
        double cosSquaredLatitude = Math.cos(latitudeRadian) * Math.cos(latitudeRadian);
        // At the equator cos²φ is 1, the argument reduces to cos d, and the longitude delta equals
        // the angular distance itself.
        return Math.acos((Math.cos(distanceRadian) + cosSquaredLatitude - 1) / cosSquaredLatitude);
    }
}
