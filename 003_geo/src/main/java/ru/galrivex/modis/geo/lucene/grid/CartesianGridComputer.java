package ru.galrivex.modis.geo.lucene.grid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.modis.geo.lucene.bounding.Rectangle;
import ru.galrivex.modis.geo.lucene.project.EquirectangularProjector;
import ru.galrivex.modis.geo.lucene.project.IProjector;
import ru.galrivex.modis.utils.DoubleUtils;

/**
 * Cartesian grid is a recursive grid that partitions the projected Earth map into rectangles (or cells).
 *
 * On level <code>n</code> the map is split into 2^n by 2^n cells. X number grows with longitude
 * (starting at -180 degrees), Y number grows with latitude (starting at -90 degrees).
 * The parent of a cell on level <code>n</code> is the cell on level <code>n - 1</code> with halved X and Y numbers.
 */
public class CartesianGridComputer {

    private static final int MIN_LEVEL = 5;
    private static final int MAX_LEVEL = 15;

    private int start;
    private int end;
    private IProjector projector;

    public CartesianGridComputer() {
        this(MIN_LEVEL, MAX_LEVEL, new EquirectangularProjector());
    }

    public CartesianGridComputer(int start, int end, IProjector projector) {
        this.start = start;
        this.end = end;
        this.projector = projector;
    }

    public int getStartLevel() {
        return start;
    }

    public int getEndLevel() {
        return end;
    }

    /**
     * Returns maximal level of Cartesian grid such, that cell size of this cell is not less than <code>meters</code>,
     * trimmed between start level and end level.
     * @param meters expected size of the query cell, must be positive or zero
     * @return maximal level of Cartesian grid such, that cell size of this cell is not less than <code>meters</code>,
     * trimmed between start level and end level
     */
    public int getBestLevel(double meters) {
        int estimatedLevel = BestLevelComputer.getLevelForDistance(meters);
        estimatedLevel = Math.max(start, estimatedLevel);
        return Math.min(end, estimatedLevel);
    }

    /**
     * Returns top right cells on given level that contain specified coordinate.
     * @param point coordinate to locate
     * @param level level to search
     * @return top right cell on given level that contain specified coordinate
     */
    public Cell getTopRight(Coordinate point, int level) {
        return new CoordinateCellComputer(point, level, projector).getTopRight();
    }

    /**
     * Returns bottom left cells on given level that contain specified coordinate.
     * @param point coordinate to locate
     * @param level level to search
     * @return bottom left cells on given level that contain specified coordinate
     */
    public Cell getBottomLeft(Coordinate point, int level) {
        return new CoordinateCellComputer(point, level, projector).getBottomLeft();
    }

    /**
     * Returns cells on end level that fully cover specified rectangle with left longitude less than right
     * longitude. Width may exceed 360 degrees, in which case all possible cells in longitude on this level are
     * returned.
     * @param rect rectangle to cover
     * @return cells on end level that fully cover specified rectangle with left longitude less than right
     */
    public List<Cell> computeCells(Rectangle rect) {
        return computeCells(rect, end);
    }

    /**
     * Returns cells on specified level that fully cover specified rectangle with left longitude less than right
     * longitude.
     * @param rect rectangle to cover
     * @param level level on which compute cells
     * @return cells on specified level that fully cover specified rectangle with left longitude less than right
     * longitude
     */
    public List<Cell> computeCells(Rectangle rect, int level) {
        // The name says top, but the bottom latitude and left longitude are used: Y grows
        // northward, so this is the smallest X and Y corner.
        Coordinate leftTopCoord = new Coordinate(rect.getBottom(), rect.getLeft());
        Cell leftTop = getTopRight(leftTopCoord, level);

        // Corner with the largest X and Y; a point exactly on a border is assigned to the lower
        // cell so no extra row or column is added.
        Coordinate rightBottomCoord = new Coordinate(rect.getTop(), rect.getRight());
        Cell rightBottom = getBottomLeft(rightBottomCoord, level);

        // On level 10 this is 1024 cells per axis; levels of 31 or more overflow int.
        int cellsOnLevel = (int) Math.pow(2, level);
        int cellsHeight = rightBottom.getY() - leftTop.getY() + 1;
        int cellsWidth = computeXDelta(leftTopCoord, leftTop, rightBottomCoord, rightBottom, cellsOnLevel);

        int left = leftTop.getX();
        int right = left + cellsWidth;
        int top = leftTop.getY();
        // Right and bottom are exclusive bounds, so the ranges are half-open.
        int bottom = top + cellsHeight;

        return collectCells(left, right, top, bottom, level, cellsOnLevel);
    }

    private int computeXDelta(Coordinate leftTopCoord, Cell leftTop,
                              Coordinate rightBottomCoord, Cell rightBottom, int cellsOnLevel) {
        // A span of 360 degrees or more covers every column, which per-cell X numbers alone cannot
        // express after longitude wrapping.
        if ((rightBottomCoord.getLongitude() - leftTopCoord.getLongitude()) >= 360) {
            return cellsOnLevel;
        }

        int leftX = leftTop.getX();
        int rightX = rightBottom.getX();

        int xDelta = rightX - leftX;
        if (xDelta >= 0) {
            xDelta++;
        } else {
            // A negative delta means the rectangle crosses the 180 meridian. Example on 4 columns:
            // left X 3, right X 0 gives 4 - 3 + 1 = 2 columns.
            xDelta = cellsOnLevel + xDelta + 1;
        }

        return xDelta;
    }

    /**
     * Emits boundary cells at this level and recurses on the inner even-aligned block at the
     * parent level, merging 2x2 groups into one parent cell down to the start level.
     */
    private List<Cell> collectCells(int left, int right, int top, int bottom, int level, int cellsOnLevel) {
        List<Cell> result = new ArrayList<Cell>();

        // An empty or collapsed range ends the recursion.
        if ((left >= right) || (top >= bottom)) {
            return result;
        }

        if (level <= start) {
            collectCellsOnLevel(left, right, top, bottom, level, cellsOnLevel, result);
            return result;
        }

        // An odd left edge cannot start a parent cell, so that column is emitted here. Rows are
        // emitted before the column trims, so corners are not duplicated.
        if (isOdd(left)) {
            collectCellsOnLevel(left, left + 1, top, bottom, level, cellsOnLevel, result);
            left++;
        }

        // The exclusive right edge must be even for the halved range to cover whole parents.
        if (isOdd(right)) {
            collectCellsOnLevel(right - 1, right, top, bottom, level, cellsOnLevel, result);
            right--;
        }

        // Top and bottom use the already trimmed left and right so corner cells are emitted once.
        if (isOdd(top)) {
            collectCellsOnLevel(left, right, top, top + 1, level, cellsOnLevel, result);
            top++;
        }

        if (isOdd(bottom)) {
            collectCellsOnLevel(left, right, bottom - 1, bottom, level, cellsOnLevel, result);
            bottom--;
        }

        // Every bound is even here, so halving is exact.
        result.addAll(collectCells(left / 2, right / 2, top / 2, bottom / 2, level - 1, cellsOnLevel / 2));

        return result;
    }

    private boolean isOdd(int value) {
        return (value & 1) == 1;
    }

    private void collectCellsOnLevel(int left, int right, int top, int bottom, int level,
                                     int cellsOnLevel, List<Cell> result) {
        for (int column = left; column < right; column++) {
            // Columns past the last cell wrap back to 0 for rectangles crossing the 180 meridian.
            int currentX = column % cellsOnLevel;
            for (int row = top; row < bottom; row++) {
                result.add(new Cell(level, currentX, row));
            }
        }
    }

    /**
     * Returns cells on all levels of Cartesian grid in range between start and end levels
     * that contain specified coordinate.
     * @param point coordinate to locate
     * @return cells on all levels of Cartesian grid in range between start and end levels
     * that contain specified coordinate
     */
    public List<Cell> computeCells(Coordinate point) {
        // Ancestors are derived by halving rather than reprojecting, so all levels stay consistent
        // even for border points.
        List<Cell> prevLevelCells = computeCells(point, end);

        List<Cell> cells = new ArrayList<Cell>(prevLevelCells);
        for (int level = end - 1; level >= start; level--) {
            prevLevelCells = computeParentCells(prevLevelCells);
            cells.addAll(prevLevelCells);
        }

        return cells;
    }

    /**
     * Returns cells on given level that contain specified coordinate: all cells in a row
     * if coordinate lies on south or north pole, two cells if coordinate lies on a cell border meridian
     * or parallel, four cells if it lies on both, one cell otherwise.
     *
     * @param point coordinate to locate
     * @param level level to search
     * @return cells that contain specified coordinate
     */
    public List<Cell> computeCells(Coordinate point, int level) {
        CoordinateCellComputer coordCompute = new CoordinateCellComputer(point, level, projector);

        if (coordCompute.isSouthOrNorthPole()) {
            return coordCompute.getAllCellsInRow();
        } else {
            Cell topRightCell = coordCompute.getTopRight();
            List<Cell> result = new ArrayList<Cell>(4);
            result.add(topRightCell);

            if (coordCompute.isOnMeridian()) {
                result.add(topRightCell.getLeftNeighbour());
            }

            if (coordCompute.isOnParallel()) {
                // The size is captured first because the list grows inside this block; each
                // existing cell gains its lower neighbour, giving up to four.
                int currentSize = result.size();
                List<Cell> bottom = new ArrayList<Cell>(currentSize);
                for (Cell cell : result) {
                    bottom.add(cell.getBottomNeighbour());
                }
                result.addAll(bottom);
            }

            return result;
        }
    }

    /**
     * A set is used because border points' neighbours often share a parent.
     */
    private List<Cell> computeParentCells(List<Cell> cells) {
        Set<Cell> result = new HashSet<Cell>();
        for (Cell cell : cells) {
            result.add(cell.getParentCell());
        }
        return new ArrayList<Cell>(result);
    }

    /**
     * Implements algorithms that are needed for computing Cells, that contain specified coordinate.
     *
     * Needed because there are hierarchy of methods, that calculate similar things over and over.
     */
    static class CoordinateCellComputer {
        final int numCellsOnLevel;
        final double xUnit;
        final double yUnit;
        final double xTile;
        final double yTile;
        final IProjector.Point point;
        final int level;
        final Coordinate coord;

        public CoordinateCellComputer(Coordinate point, int level, IProjector projector) {
            this.numCellsOnLevel = (int) Math.pow(2, level);
            this.level = level;
            this.coord = point;
            this.point = projector.project(point);
            this.xUnit = 360.0 / numCellsOnLevel;
            this.yUnit = 180.0 / numCellsOnLevel;
            // Floor keeps cells correct for negative offsets; the shift puts -180 and -90 at index
            // 0.
            this.xTile = Math.floor((this.point.getX() + 180) / xUnit);
            this.yTile = Math.floor((this.point.getY() + 90) / yUnit);
        }

        public Cell getTopRight() {
            int xNumber = (int) xTile;
            int yNumber = (int) yTile;
            return new Cell(level, xNumber, normalize(yNumber, numCellsOnLevel));
        }

        /** Workaround for latitude +90.0 degree.
         * For latitude +90 degrees the Y number equals the number of cells on level,
         * so it is clamped to the last row.
         */
        private int normalize(int yNumber, int numCellsOnLevel) {
            // Latitude +90 gives yTile equal to the row count, which is out of range.
            return Math.min(yNumber, numCellsOnLevel - 1);
        }

        public Cell getBottomLeft() {
            Cell topRight = getTopRight();

            if (isSouthOrNorthPole()) {
                // At a pole the row is fixed, so only the meridian adjustment applies.
                return isOnMeridian() ? topRight.getLeftNeighbour() : topRight;
            } else {
                Cell result = topRight;
                if (isOnMeridian()) {
                    result = result.getLeftNeighbour();
                }
                if (isOnParallel()) {
                    result =  result.getBottomNeighbour();
                }
                return result;
            }
        }

        private boolean isSouthOrNorthPole() {
            // Uses the unprojected latitude with a tolerance, not exact equality.
            return DoubleUtils.doubleNanoEquals(90, Math.abs(coord.getLatitude()));
        }

        private boolean isOnMeridian() {
            // True when the point lies within tolerance of its cell's left edge; the left
            // neighbour then also contains it.
            return DoubleUtils.doubleNanoEquals(point.getX() + 180, xTile * xUnit);
        }

        private boolean isOnParallel() {
            return DoubleUtils.doubleNanoEquals(point.getY() + 90, yTile * yUnit);
        }

        /**
         * Returns cells in a single row with specified level and y number (normalized),
         * that contain specified coordinate.
         * @return cell that contain specified coordinate
         */
        public List<Cell> getAllCellsInRow() {
            List<Cell> result = new ArrayList<Cell>();
            int y = normalize((int) yTile, numCellsOnLevel);
            for (int x = 0; x < numCellsOnLevel; x++) {
                result.add(new Cell(level, x, y));
            }
            return result;
        }
    }
}
