/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The attributes of one instance: attribute name to value. Numbers (Integer, Double, ...) are
 * numeric attributes; any other value (Boolean, String, ...) is categorical. An attribute that is
 * absent has no value; decision trees read an absent numeric attribute as 0.
 */
public class AttributesMap {

    private final Map<String, Serializable> attributes;

    /**
     * Copies the given map, so later changes to it do not reach this one.
     */
    public AttributesMap(Map<String, Serializable> attributes) {
        this.attributes = new HashMap<>(attributes);
    }

    /**
     * The value of the attribute, or null when this map does not hold it.
     */
    public Serializable get(String attribute) {
        return attributes.get(attribute);
    }

    /**
     * Names of the attributes this map holds (read-only).
     */
    public Set<String> keySet() {
        return Collections.unmodifiableSet(attributes.keySet());
    }
}
