/*
 * Converts a framework instance into a Weka instance with numeric feature values placed in the
 * order of orderedFeatures, leaving the class attribute for the caller to set.
 */
package ru.galrivex.ml.weka;

import java.util.List;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;

public abstract class WekaAdapterUtils {
  public static Instance toUnlabeledWekaInstance(
      IInstance instance, FastVector wekaAttributes, List<Feature> orderedFeatures) {
    Instance wekaInstance = new Instance(wekaAttributes.size());
    // Stops one short of the attribute count because the last attribute is the class; feature i
    // must line up with attribute i.
    for (int i = 0; i < wekaAttributes.size() - 1; i++) {
      final Double featureValue =
          extractFeatureValue(instance.getFeatureValue(orderedFeatures.get(i)));
      wekaInstance.setValue((Attribute) wekaAttributes.elementAt(i), featureValue);
    }
    return wekaInstance;
  }
  
  private static Double extractFeatureValue(IValue featureValue) {
    // Double wins over int, then a parseable string: "2.5" yields 2.5, while "abc" ends in
    // IllegalArgumentException.
    if (featureValue.hasDouble()) {
      return featureValue.getDouble();
    }
  
    if (featureValue.hasInt()) {
      return (double) featureValue.getInt();
    }
  
    if (featureValue.hasString()) {
      try {
        return Double.valueOf(featureValue.getString());
      } catch (NumberFormatException ignored) {
      }
    }
    throw new IllegalArgumentException();
  }
}
