/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A classifier's answer for one instance: each label it gives a chance to, with that probability.
 * Labels with no chance are left out, so the map is empty only when the model knows no label.
 */
public class PredictionMap {

    private final Map<Serializable, Double> probabilities;

    /**
     * Copies the given label-to-probability map, keeping its iteration order.
     */
    public PredictionMap(Map<Serializable, Double> probabilities) {
        this.probabilities = new LinkedHashMap<>(probabilities);
    }

    /**
     * Label and probability pairs (read-only).
     */
    public Set<Map.Entry<Serializable, Double>> entrySet() {
        return Collections.unmodifiableMap(probabilities).entrySet();
    }
}
