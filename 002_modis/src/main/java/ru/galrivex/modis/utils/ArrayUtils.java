package ru.galrivex.modis.utils;

/**
 * Utility class for arrays processing.
 *
 */
public abstract class ArrayUtils {
    /**
     * Create a new array that includes the first int element and then all elements from
     * the given int array.
     *
     * @param first the first elem
     * @param array given array
     * @return new composed array
     */
    public static int[] concatArray(int first, int[] array) {
        // An empty array gives {first}; a null array throws NullPointerException.
        final int[] result = new int[array.length+1];
        result[0] = first;
        for (int i=0; i<array.length; i++) {
            result[i+1] = array[i];
        }
        return result;
    }

    /**
     * Returns the sum of all elements of the input array.
     *
     * @param array input array
     * @return sum of all elements
     */
    public static int sum(int[] array) {
        // Sum can overflow and wrap silently, e.g. {Integer.MAX_VALUE, 1} gives Integer.MIN_VALUE.
        int result = 0;
        for (int i: array) result += i;
        return result;
    }
}
