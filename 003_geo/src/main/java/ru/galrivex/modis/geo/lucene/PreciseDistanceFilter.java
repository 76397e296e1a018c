/*
 * A Lucene filter that keeps each document indexed under any of the given cell terms that also has
 * at least one coordinate within metersDistance of the centre. Subclasses supply a document's
 * coordinates. The cell terms give a cheap first pass, and accept does the exact check.
 */
package ru.galrivex.modis.geo.lucene;

import java.io.IOException;
import java.util.Collection;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.Filter;
import org.apache.lucene.util.FixedBitSet;

import ru.galrivex.modis.geo.Coordinate;

public abstract class PreciseDistanceFilter extends Filter {

    private static final long serialVersionUID = 6158164521820083207L;

    private Coordinate center;
    private double metersDistance;
    private String[] cellIds;
    protected String cellsFieldName;

    public PreciseDistanceFilter(Coordinate center, double metersDistance, String[] cellIds, String cellsFieldName) {
        this.center = center;
        this.metersDistance = metersDistance;
        this.cellIds = cellIds;
        this.cellsFieldName = cellsFieldName;
    }

    public DocIdSet getDocIdSet(IndexReader indexReader) throws IOException {
        // Sized to maxDoc so that every document id in this reader fits.
        FixedBitSet set = new FixedBitSet(indexReader.maxDoc());
        TermDocs docs = indexReader.termDocs();
        Term term = new Term(cellsFieldName);
        // A document found under several cell ids is checked again for each one; setting its bit
        // twice is harmless.
        for (String id : cellIds) {
            // createTerm keeps the field name and swaps in the cell id text.
            docs.seek(term.createTerm(id));
            while (docs.next()) {
                int doc = docs.doc();
                if (accept(doc, indexReader)) {
                    set.set(doc);
                }
            }
        }
        return set;
    }

    /**
     * Returns true at the first coordinate whose distance is at or below the limit; an empty
     * collection gives false.
     */
    protected boolean accept(int docId, IndexReader reader) throws IOException {
        for (Coordinate location : getCoordinates(docId, reader)) {
            if (SpatialUtils.metersDistanceBetween(center, location) <= metersDistance) {
                return true;
            }
        }
        return false;
    }

    protected abstract Collection<Coordinate> getCoordinates(int docId, IndexReader reader) throws IOException;
}
