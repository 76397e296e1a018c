/*
 * Derives a range of cartesian tier levels from a largest and a smallest cell size in miles, and
 * turns a coordinate into one stored, unanalyzed field per tier in that range. Each field holds
 * the coordinate's prefix-coded box id under the field name the plotter builds from the prefix and
 * the tier. LocationUtils reads the same prefix and tier range back through the getters when it
 * builds filters, so a search looks in the fields written here.
 */
package ru.galrivex.modis.geo.lucene;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.spatial.tier.projections.CartesianTierPlotter;
import org.apache.lucene.spatial.tier.projections.IProjector;
import org.apache.lucene.spatial.tier.projections.SinusoidalProjector;
import org.apache.lucene.util.NumericUtils;

import ru.galrivex.modis.geo.Coordinate;

@Deprecated
public class TierFieldsComputer {

    /**
     * Static, so every instance and every plotter shares one sinusoidal projection.
     */
    private static final IProjector projector = new SinusoidalProjector();

    private static final String TIER_PREFIX = "TIER_PREFIX_";
    private static final double minMiles = 0.1;
    private static final double maxMiles = 100.0;

    public static final TierFieldsComputer tierFieldsComputer = new TierFieldsComputer();


    private String tierPrefix;
    private int startTier;
    private int endTier;

    public TierFieldsComputer() {
        this(TIER_PREFIX, minMiles, maxMiles);
    }

    public TierFieldsComputer(String tierPrefix, double minMiles, double maxMiles) {
        this.tierPrefix = tierPrefix;
        // A tier-0 plotter is used only to call bestFit.
        CartesianTierPlotter plotter = new CartesianTierPlotter(0, projector, tierPrefix);
        // The tier fitting maxMiles starts the range and the tier fitting minMiles ends it.
        // getTierFields counts upward, so it adds no fields if startTier is above endTier.
        this.startTier = plotter.bestFit(maxMiles);
        this.endTier = plotter.bestFit(minMiles);
    }

    public String getTierPrefix() {
        return tierPrefix;
    }

    public int getStartTier() {
        return startTier;
    }

    public int getEndTier() {
        return endTier;
    }

    public List<Fieldable> getTierFields(Coordinate location) {
        List<Fieldable> fields = new ArrayList<Fieldable>();
        for (int tier = startTier; tier <= endTier; tier++) {
            // A plotter is tied to one tier, so a new one is made for each level.
            CartesianTierPlotter plotter = new CartesianTierPlotter(tier, projector, tierPrefix);
            double boxId = plotter.getTierBoxId(location.getLatitude(), location.getLongitude());
            // Prefix-coded so the term equals what LocationUtils.getBoxIds produces for the same
            // cell.
            fields.add(new Field(plotter.getTierFieldName(),
                    NumericUtils.doubleToPrefixCoded(boxId),
                    Field.Store.YES,
                    Field.Index.NOT_ANALYZED_NO_NORMS));
        }
        return fields;
    }
}
