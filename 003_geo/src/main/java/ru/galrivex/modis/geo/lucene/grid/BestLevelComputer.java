package ru.galrivex.modis.geo.lucene.grid;

import ru.galrivex.modis.geo.lucene.SpatialUtils;

/**
 * Selects best suitable level on Cartesian grid (see {@link CartesianGridComputer} for algorithm details).
 *
 * For Cartesian grid top level closed cell is equal to quarter of whole globe.
 */
class BestLevelComputer {

    /**
     * Equals (1 - 1/sqrt(2)), about 0.293; the requested distance is shrunk by this factor before
     * picking the level, so chosen cells come out finer than the distance itself.
     */
    private static final double cornerBoxScalingCoefficient = 0.5 * (2 - Math.sqrt(2));

    private final static double naturalLog2;

    static {
        naturalLog2 = Math.log(2);
    }

    /**
     * Returns maximal level of Cartesian grid such, that cell size of this cell is not less than <code>meters</code>.
     * For Cartesian grid top level contains quarter of full globe.
     * @param meters expected size of the query cell, must be positive or zero
     * @return maximal level of Cartesian grid such, that cell size of this cell is not less than <code>meters</code>
     */
    public static int getLevelForDistance(double meters) {
        if (meters < 0) {
            throw new IllegalArgumentException("metersDistance should be non-negative, received: " + meters);
        }

        // A zero distance has no finite level, so the caller's clamp to the end level decides.
        if (meters == 0) {
            return Integer.MAX_VALUE;
        }

        double requiredCellSize = meters * cornerBoxScalingCoefficient;

        // Example: 1000 m gives 293 m required, 40075000 / 293 is about 136775, log2 is about
        // 17.06, ceil gives 18.
        int result = (int) Math.ceil(log2(SpatialUtils.CIRCUMFERENCE_EARTH_METERS / requiredCellSize));
        // Very large distances would give zero or negative levels; level 1 is the coarsest
        // returned.
        return Math.max(1, result);
    }

    private static double log2(double v) {
        return Math.log(v) / naturalLog2;
    }
}
