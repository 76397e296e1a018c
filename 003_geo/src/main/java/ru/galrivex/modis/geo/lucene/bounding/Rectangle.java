package ru.galrivex.modis.geo.lucene.bounding;

/**
 * Latitude and longitude bounds in degrees: bottom and top are latitudes, left and right are
 * longitudes.
 */
public class Rectangle {

    private final double minLatitude;
    private final double maxLatitude;
    private final double minLongitude;
    private final double maxLongitude;

    /**
     * Arguments go latitude pair, then longitude pair. Nothing is checked or wrapped: near a pole
     * a computed right edge can be 190.
     */
    public Rectangle(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude) {
        this.minLatitude = minLatitude;
        this.maxLatitude = maxLatitude;
        this.minLongitude = minLongitude;
        this.maxLongitude = maxLongitude;
    }

    public double getBottom() {
        return minLatitude;
    }

    public double getTop() {
        return maxLatitude;
    }

    public double getLeft() {
        return minLongitude;
    }

    public double getRight() {
        return maxLongitude;
    }
}
