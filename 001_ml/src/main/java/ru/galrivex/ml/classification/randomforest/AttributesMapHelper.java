/*
 * Turns an instance's feature map into a quickml AttributesMap keyed by feature name. Each IValue
 * is unwrapped to the first kind it holds, checked in the order int, double, boolean, string. A
 * value holding none of these throws IllegalStateException.
 */
package ru.galrivex.ml.classification.randomforest;

import java.io.Serializable;
import java.util.stream.Collectors;

import quickml.data.AttributesMap;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;

class AttributesMapHelper {

  public static AttributesMap getAttributes(IInstance instance) {
    // If two distinct features share a name, toMap throws IllegalStateException on the duplicate
    // key.
    return instance
      .getFeaturesValues()
      .entrySet()
      .stream()
      .collect(
          Collectors.collectingAndThen(
            Collectors.toMap(e -> e.getKey().getName(), e -> unwrap(e.getValue())),
            AttributesMap::new
          )
        );
  }

  private static Serializable unwrap(IValue value) {
    if (value.hasInt()) {
      return value.getInt();
    } else if (value.hasDouble()) {
      return value.getDouble();
    } else if (value.hasBoolean()) {
      return value.getBoolean();
    } else if (value.hasString()) {
      return value.getString();
    } else {
      throw new IllegalStateException();
    }
  }
}
