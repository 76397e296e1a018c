/*
 * Writes a point into a Lucene document as two prefix-coded numeric fields plus one cartesian tier
 * field per tier, and builds distance filters and queries over those fields. Indexing and
 * searching must use the same field names and the same TierFieldsComputer, or the tier cell terms
 * written by addCoordinateFields will not match the cell ids searched by makeDistanceFilter. The
 * precise filter first narrows candidates to documents in the tier cells of a bounding box. It
 * then loads only the two coordinate fields through the shared field selector and checks the exact
 * distance.
 */
package ru.galrivex.modis.geo.lucene;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldSelector;
import org.apache.lucene.document.FieldSelectorResult;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.ConstantScoreQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.spatial.tier.CartesianPolyFilterBuilder;
import org.apache.lucene.spatial.tier.Shape;
import org.apache.lucene.util.NumericUtils;

import ru.galrivex.modis.geo.Coordinate;

@Deprecated
public class LocationUtils {

    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";


    /**
     * Shared instance with the default LATITUDE and LONGITUDE field names and the shared tier
     * computer.
     */
    public static final LocationUtils locationUtils = new LocationUtils();

    private String latitudeFieldName;
    private String longitudeFieldName;
    private TierFieldsComputer tierComputer;

    /**
     * Built once per instance; it loads only the latitude and longitude fields, so the precise
     * filter does not read tier or other stored fields for each candidate document.
     */
    private FieldSelector selector;


    public LocationUtils() {
        this(LATITUDE, LONGITUDE, TierFieldsComputer.tierFieldsComputer);
    }

    public LocationUtils(String latitudeFieldName, String longitudeFieldName, TierFieldsComputer tierComputer) {
        this.latitudeFieldName = latitudeFieldName;
        this.longitudeFieldName = longitudeFieldName;
        this.tierComputer = tierComputer;
        // The selector reads the field names each time accept runs, so it always follows this
        // instance's names.
        this.selector = createFieldSelector();
    }

    private FieldSelector createFieldSelector() {
        return new FieldSelector () {
            private static final long serialVersionUID = -8123845381824433511L;

            public FieldSelectorResult accept(String s) {
                if (s.equals(latitudeFieldName) || s.equals(longitudeFieldName)) {
                    return FieldSelectorResult.LOAD;
                } else  {
                    return FieldSelectorResult.NO_LOAD;
                }
            }
        };
    }

    public FieldSelector getCoordinateFieldsSelector() {
        return selector;
    }

    /**
     * Expects both fields to be stored in the prefix-coded form written by addCoordinateFields,
     * and decodes each string back to a double.
     */
    public Coordinate extractCoordinate(Document document) {
        return new Coordinate(
                NumericUtils.prefixCodedToDouble(document.get(latitudeFieldName)),
                NumericUtils.prefixCodedToDouble(document.get(longitudeFieldName)));
    }

    /**
     * Changes and returns the same document; fields are stored and not analyzed, so the exact
     * prefix-coded string becomes the indexed term.
     */
    public Document addCoordinateFields(Document document, Coordinate location) {
        document.add(new Field(latitudeFieldName,
                NumericUtils.doubleToPrefixCoded(location.getLatitude()),
                Field.Store.YES,
                Field.Index.NOT_ANALYZED_NO_NORMS));
        document.add(new Field(longitudeFieldName,
                NumericUtils.doubleToPrefixCoded(location.getLongitude()),
                Field.Store.YES,
                Field.Index.NOT_ANALYZED_NO_NORMS));
        for (Fieldable tierField : tierComputer.getTierFields(location)) {
            document.add(tierField);
        }
        return document;
    }

    public Query makeDistanceQuery(Coordinate center, double metersDistance, boolean precise) {
        // ConstantScoreQuery gives every matching document the same score, so hits are not ranked
        // by distance.
        return new ConstantScoreQuery(makeDistanceFilter(center, metersDistance, precise));
    }

    public Query makeDistanceQuery(Coordinate center, double metersDistance) {
        return makeDistanceQuery(center, metersDistance, true);
    }

    public Filter makeDistanceFilter(Coordinate center, double metersDistance, boolean precise) {
        // Uses the tier prefix and tier range used at indexing, so the cell ids it produces exist
        // as indexed terms.
        CartesianPolyFilterBuilder filterBuilder = new CartesianPolyFilterBuilder(
                tierComputer.getTierPrefix(),
                tierComputer.getStartTier(),
                tierComputer.getEndTier());
        if (precise) {
            // The builder works in miles; for example 1609.344 metres becomes 1 mile.
            Shape box = filterBuilder.getBoxShape(center.getLatitude(), center.getLongitude(), SpatialUtils.metersToMiles(metersDistance));
            // Box cell ids are prefix-coded to match the indexed tier terms, and box.getTierId()
            // is passed as the field name the filter searches.
            return new PreciseDistanceFilter(center, metersDistance, getBoxIds(box), box.getTierId()) {
                private static final long serialVersionUID = 4411082237520266741L;

                // Each document holds one coordinate, so this returns a single-element list.
                protected Collection<Coordinate> getCoordinates(int docId, IndexReader reader) throws IOException {
                    Document document = reader.document(docId, getCoordinateFieldsSelector());
                    return Collections.singletonList(extractCoordinate(document));
                }
            };
        } else {
            // No exact distance check is made here, so documents in covered cells but beyond the
            // distance can still match.
            return filterBuilder.getBoundingArea(center.getLatitude(), center.getLongitude(), SpatialUtils.metersToMiles(metersDistance));
        }
    }

    /**
     * Converts each cell id of the box into the prefix-coded string that TierFieldsComputer
     * indexes; a box with no cells gives an empty array, so the precise filter matches nothing.
     */
    private String[] getBoxIds(Shape box) {
        List<Double> area = box.getArea();
        String[] strings = new String[area.size()];
        for (int ii = 0; ii < area.size(); ii++) {
            strings[ii] = NumericUtils.doubleToPrefixCoded(area.get(ii));
        }
        return strings;
    }
}
