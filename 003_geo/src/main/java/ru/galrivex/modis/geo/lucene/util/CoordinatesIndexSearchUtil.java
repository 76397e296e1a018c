package ru.galrivex.modis.geo.lucene.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldSelector;
import org.apache.lucene.document.FieldSelectorResult;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.ConstantScoreQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermsFilter;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.modis.geo.lucene.PreciseDistanceFilter;
import ru.galrivex.modis.geo.lucene.bounding.ApproximatingRectanglesComputer;
import ru.galrivex.modis.geo.lucene.bounding.Rectangle;
import ru.galrivex.modis.geo.lucene.grid.CartesianGridComputer;
import ru.galrivex.modis.geo.lucene.grid.Cell;

/**
 * Class <code>CoordinatesIndexSearchUtil</code> provides methods for indexing specified collection of
 * {@link Coordinate} objects, reading the list of coordinates back from a stored document, and building
 * queries and filters that search documents by a circular area.
 *
 * Coordinates are stored as text in the same field that is indexed with Cartesian grid cell tokens.
 *
 * Only CartesianGrid strategy is implemented.
 */
public class CoordinatesIndexSearchUtil {

    private static final String COORD_SEPARATOR = "\t";
    private static final String FIELD_SEPARATOR = ":";

    private static final String[] empty = new String[0];

    private static final CartesianGridComputer gridComputer = new CartesianGridComputer();
    private static final ApproximatingRectanglesComputer boundComputer = new ApproximatingRectanglesComputer();

    /**
     * Adds field <code>fieldName</code> and tokenized coordinates to specified <code>Document</code>. Updates document.
     * @param doc document to update
     * @param fieldName name of the field to add
     * @param coordinates coordinates to add
     * @return <code>doc</code> argument with added field
     */
    public static Document addCoordinatesField(Document doc, String fieldName,
                                               Collection<Coordinate> coordinates) {
        // The stored value is the coordinate text, while the indexed terms come from the token
        // stream set below, which overrides analysis of that text.
        Field coordinatesField = new Field(fieldName, getStringRepresentation(coordinates),
                Field.Store.YES, Field.Index.ANALYZED);
        coordinatesField.setTokenStream(new FixedTokensCollectionStream(getCells(coordinates)));
        doc.add(coordinatesField);
        return doc;
    }

    private static String getStringRepresentation(Collection<Coordinate> coordinates) {
        StringBuilder result = new StringBuilder();
        for (Coordinate coord : coordinates) {
            result.append(coord.getLatitude()).append(FIELD_SEPARATOR).append(coord.getLongitude())
                    .append(COORD_SEPARATOR);
        }

        int resultLength = result.length();
        // Removes the trailing separator; an empty collection stores an empty string.
        if (resultLength >= COORD_SEPARATOR.length()) {
            result.delete(resultLength - COORD_SEPARATOR.length(), resultLength);
        }

        return result.toString();
    }

    private static String[] getCells(Collection<Coordinate> coordinates) {
        // A set removes cells shared by several coordinates, so each term is indexed once.
        Set<Cell> cells = new HashSet<Cell>();
        for (Coordinate coord : coordinates) {
            cells.addAll(gridComputer.computeCells(coord));
        }
        return convertToStrings(new ArrayList<Cell>(cells)).toArray(empty);
    }

    private static List<String> convertToStrings(List<Cell> cells) {
        List<String> result = new ArrayList<String>(cells.size());
        for (Cell cell : cells) {
            result.add(cell.toString());
        }
        return result;
    }

    /**
     * Extracts coordinates from document from field <code>fieldName</code>.
     */
    public static List<Coordinate> getCoordinatesFromDocument(Document doc, String fieldName) {
        String coordinatesString = doc.get(fieldName);

        List<Coordinate> result = new ArrayList<Coordinate>();
        // Empty pieces are skipped, which covers a field stored from an empty collection.
        for (String stringCoord : coordinatesString.split(COORD_SEPARATOR)) {
            if (!stringCoord.isEmpty()) {
                // Each piece is latitude then longitude, the order written by
                // getStringRepresentation.
                String[] latLon = stringCoord.split(FIELD_SEPARATOR);
                result.add(new Coordinate(Double.parseDouble(latLon[0])
                        , Double.parseDouble(latLon[1])));
            }
        }

        return result;
    }

    /**
     * Creates query that returns all documents with given <code>fieldName</code>, whose <code>fieldName</code> values
     * contains coordinates in distance no more than <code>distance</code> from specified coordinate <code>center</code>.
     * If <code>precise</code> is false, then the query guarantees that all requested documents will be returned,
     * but may return more documents, disregarding their distance. If <code>precise</code> is true,
     * then only documents that are in specified distance will be returned.
     */
    public static Query makeDistanceQuery(String fieldName, Coordinate center, double distance, boolean precise) {
        return new ConstantScoreQuery(makeDistanceFilter(fieldName, center, distance, precise));
    }

    /**
     *  Creates query that returns all documents with given <code>fieldName</code>, whose <code>fieldName</code> values
     * contains coordinates in distance no more than <code>distance</code> from specified coordinate <code>center</code>.
     * Works as {@link #makeDistanceQuery(String, Coordinate, double, boolean)} with <code>precise=true</code> value.
     */
    public static Query makeDistanceQuery(String fieldName, Coordinate center, double distance) {
        return makeDistanceQuery(fieldName, center, distance, true);
    }

    /**
     * Works as {@link #makeDistanceQuery(String, Coordinate, double, boolean)} but returns
     * {@link org.apache.lucene.search.Filter}.
     */
    public static Filter makeDistanceFilter(String fieldName, Coordinate center, double distance
            , boolean precise) {
        // The cell level follows the distance, so larger radii search coarser cells and yield
        // fewer terms.
        Rectangle boundsRect = boundComputer.getApproximatingRectangle(center, distance);
        int level = gridComputer.getBestLevel(distance);
        List<Cell> cells = gridComputer.computeCells(boundsRect, level);
        List<String> cellsStrings = convertToStrings(cells);
        if (precise) {
            // The same field serves both as cell terms and stored coordinates, hence the name
            // passed twice.
            return new SingleFieldPreciseDistanceFilter(center, distance, cellsStrings.toArray(empty)
                    , fieldName, fieldName);
        } else {
            // Non-precise mode matches any document indexed in a covering cell, regardless of
            // actual distance.
            TermsFilter result = new TermsFilter();
            for (String s : cellsStrings) {
                result.addTerm(new Term(fieldName, s));
            }
            return result;
        }
    }

    /**
     * Precise distance filter that loads only the single stored coordinates field of each candidate document.
     */
    static class SingleFieldPreciseDistanceFilter extends PreciseDistanceFilter {

        private static final long serialVersionUID = 6948635353171397771L;
        private final String coordinatesFieldName;

        public SingleFieldPreciseDistanceFilter(Coordinate center, double distanceLimit
                , String[] cellsStrings, String cellsFieldName, String coordFieldName) {
            super(center, distanceLimit, cellsStrings, cellsFieldName);
            this.coordinatesFieldName = coordFieldName;
        }

        @Override
        protected Collection<Coordinate> getCoordinates(int id, IndexReader reader) throws IOException {
            // Loading only one field avoids reading the rest of each candidate document.
            Document doc = reader.document(id,
                    new SingleFieldSelector(coordinatesFieldName));
            // Reads from cellsFieldName; this equals the selector field only when both names
            // passed to the constructor match.
            return getCoordinatesFromDocument(doc, cellsFieldName);
        }
    }

    static class SingleFieldSelector implements FieldSelector {

        private static final long serialVersionUID = -305646696877649267L;
        private final String field;

        public SingleFieldSelector(String field) {
            this.field = field;
        }

        public FieldSelectorResult accept(String fieldName) {
            return fieldName.equals(field) ? FieldSelectorResult.LOAD : FieldSelectorResult.NO_LOAD;
        }
    }
}
