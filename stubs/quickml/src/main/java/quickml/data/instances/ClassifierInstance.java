/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.data.instances;

import java.io.Serializable;

import quickml.data.AttributesMap;

/**
 * A training instance: its attributes, its label and its weight. The weight scales how much the
 * instance counts when trees weigh splits and leaf probabilities (1.0 counts it once).
 */
public class ClassifierInstance {

    private final AttributesMap attributes;
    private final Serializable label;
    private final double weight;

    public ClassifierInstance(AttributesMap attributes, Serializable label, double weight) {
        this.attributes = attributes;
        this.label = label;
        this.weight = weight;
    }

    public AttributesMap getAttributes() {
        return attributes;
    }

    public Serializable getLabel() {
        return label;
    }

    public double getWeight() {
        return weight;
    }
}
