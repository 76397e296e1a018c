/*
 * Maps short string names to concept attribute classes and back, for a compact concept
 * serialization format. The forward table is built once in a mutable map and frozen, and the
 * reverse table is derived from it by swapping each entry, so both lookups stay consistent. The
 * two get overloads are the lookups, and they return null for an unknown name or class.
 */
package ru.galrivex.texterra.serializers.json.utils;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.common.concept.CoordinatesAttribute;
import ru.galrivex.texterra.core.common.concept.DefinitionAttribute;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.MobileURLAttribute;
import ru.galrivex.texterra.core.common.concept.SynonymAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.common.concept.TranslationAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;

/**
 * Special format for concept serialization
 */
public class AttributedConceptConverter {
  /**
   * Must stay declared above the reverse map: static fields initialize in textual order, so the
   * inversion would otherwise read null.
   */
  public static final Map<String, Class<? extends IAttribute>> attributesShortcuts =
          ImmutableMap.copyOf(getAttributesShortcuts());
  private static Map<String, Class<? extends IAttribute>> getAttributesShortcuts(){
    Map<String, Class<? extends IAttribute>> result = new HashMap<>();
    result.put("coordinates", CoordinatesAttribute.class);
    result.put("definition", DefinitionAttribute.class);
    result.put("url",MobileURLAttribute.class);
    result.put("synonym", SynonymAttribute.class);
    result.put("title",TitleAttribute.class);
    result.put("translation",TranslationAttribute.class);
    result.put("type",TypeAttribute.class);
    return result;
  }

  /**
   * Collectors.toMap throws on duplicate keys, so each shortcut must map to a distinct class for
   * class initialization to succeed.
   */
  public static final Map<Class<? extends IAttribute>, String> reverseAttributesShortcuts =
          ImmutableMap.copyOf(attributesShortcuts.entrySet().stream()
                  .collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey)));
  public static String get(Class<? extends IAttribute> type) { return reverseAttributesShortcuts.get(type); }
  public static Class<? extends IAttribute> get(String shortcut) { return attributesShortcuts.get(shortcut); }
}
