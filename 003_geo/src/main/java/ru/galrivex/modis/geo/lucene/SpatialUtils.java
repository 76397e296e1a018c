/*
 * Converts lengths between miles, kilometres and metres, and gives the great-circle distance
 * between two coordinates on a sphere of radius 6371009 metres. The distance is computed once in
 * metres, and the kilometre and mile versions are derived from that value.
 */
package ru.galrivex.modis.geo.lucene;

import ru.galrivex.modis.geo.Coordinate;

public class SpatialUtils {

    private static final double KILOMETRES_IN_MILE = 1.609344;
    private static final double EARTH_RADIUS_KM = 6371.009;
    private static final double METERS_IN_KILOMETER = 1000.0;

    /**
     * The same radius as EARTH_RADIUS_KM, given in metres.
     */
    public static final double RADIUS_EARTH_METERS = 6.371009E06;
    public static final double CIRCUMFERENCE_EARTH_METERS = 40075000.0;


    /**
     * Goes through kilometres; for example 2 miles gives 3.218688 km, which is 3218.688 m.
     */
    public static double milesToMeters(double miles) {
        return milesToKilometers(miles) * METERS_IN_KILOMETER;
    }

    public static double milesToKilometers(double miles) {
        return miles * KILOMETRES_IN_MILE;
    }

    public static double kilometersToMiles(double kilometers) {
        return kilometers / KILOMETRES_IN_MILE;
    }

    /**
     * For example 1609.344 m gives 1.609344 km, which is 1 mile.
     */
    public static double metersToMiles(double meters) {
        return kilometersToMiles(meters / METERS_IN_KILOMETER);
    }

    public static double metersDistanceBetween(Coordinate coordinate1, Coordinate coordinate2) {
        return computeMetersDistance(coordinate1, coordinate2);
    }

    public static double kilometersDistanceBetween(Coordinate coordinate1, Coordinate coordinate2) {
        return computeMetersDistance(coordinate1, coordinate2) / METERS_IN_KILOMETER;
    }

    public static double milesDistanceBetween(Coordinate coordinate1, Coordinate coordinate2) {
        return kilometersToMiles(kilometersDistanceBetween(coordinate1, coordinate2));
    }

    private static double computeMetersDistance(Coordinate coordinate1, Coordinate coordinate2) {
        // Spherical law of cosines
        double deltaLongitude = Math.toRadians(coordinate1.getLongitude() - coordinate2.getLongitude());
        double latitude1 = Math.toRadians(coordinate1.getLatitude());
        double latitude2 = Math.toRadians(coordinate2.getLatitude());
        double cosOfAngle =
                Math.sin(latitude1) * Math.sin(latitude2) +
                        Math.cos(latitude1) * Math.cos(latitude2) * Math.cos(deltaLongitude);

        // Rounding can push the cosine just outside the range -1 to 1, where acos returns NaN.
        // Clamping gives half the circumference for antipodal points and 0 for identical ones.
        if (cosOfAngle <= -1.0) {
            return Math.PI * RADIUS_EARTH_METERS;
        } else if (cosOfAngle >= 1.0) {
            return 0.0;
        } else {
            double circularAngle = Math.acos(cosOfAngle);
            // The arc length is the angle times the radius; for example 1 degree, about 0.0174533
            // rad, gives about 111195 m.
            return circularAngle * RADIUS_EARTH_METERS;
        }
    }
}
