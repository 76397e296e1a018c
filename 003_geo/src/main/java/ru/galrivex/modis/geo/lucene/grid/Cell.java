/*
 * Immutable grid address made of level, x and y: neighbour lookups step one index down with
 * wraparound, the parent halves both indices, and equality compares all three fields.
 */
package ru.galrivex.modis.geo.lucene.grid;

/**
 * Represents Cartesian grid cell, has <code>level, x, y</code> coordinate.
 */
public class Cell {

    /**
     * Entry i has its low i bits set, so masks[3] is 7; a level outside 0 to 32 makes neighbour
     * lookups throw.
     */
    private final static int[] masks = new int[33];

    static {
        masks[0] = 0;
        for (int i = 1; i < 33; i++) {
            masks[i] = (masks[i - 1] << 1) | 1;
        }
    }

    private final int level;
    private final int x;
    private final int y;

    public Cell(int level, int x, int y) {
        this.level = level;
        this.x = x;
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public int getLevel() {
        return level;
    }

    public Cell getLeftNeighbour() {
        return new Cell(level, getSmallerNumberNeighbour(x), y);
    }

    public Cell getBottomNeighbour() {
        return new Cell(level, x, getSmallerNumberNeighbour(y));
    }

    /** Workaround for Cartesian grid canonical cell indices and cyclic shifting by X (longitude). */
    private int getSmallerNumberNeighbour(int xy) {
        // Masking wraps index 0 to the last index on the level: on level 3, (0 - 1) & 7 gives 7.
        return (xy - 1) & masks[level];
    }

    public Cell getParentCell() {
        // Halving keeps the nesting, so level 4 cell 13_6 has the parent level 3 cell 6_3.
        return new Cell(level - 1, x >> 1, y >> 1);
    }

    @Override
    public String toString() {
        return level + ":" + x + "_" + y;
    }

    @Override
    public int hashCode() {
        return level ^ x ^ y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof Cell)) return false;

        Cell that = (Cell) obj;
        return (this.level == that.level) &&
                (this.x == that.x) &&
                (this.y == that.y) ;
    }
}
