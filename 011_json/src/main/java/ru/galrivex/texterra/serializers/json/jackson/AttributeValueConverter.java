/*
 * Extracts the payload of a concept attribute by dispatching on its runtime class to the matching
 * getter, so callers can serialize attributes without knowing their concrete types.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.function.Function;

import ru.galrivex.texterra.core.common.concept.CoordinatesAttribute;
import ru.galrivex.texterra.core.common.concept.DefinitionAttribute;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.MobileURLAttribute;
import ru.galrivex.texterra.core.common.concept.SynonymAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.common.concept.TranslationAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;

/**
 * Stateless: the class-to-getter map is built once when the class loads and cannot be changed
 * afterwards.
 */
public class AttributeValueConverter {
    // Maps each attribute class to the accessor of its value.
    private static final Map<Class<? extends IAttribute>, Function<? extends IAttribute, Object>> attributeValues = ImmutableMap.<Class<? extends IAttribute>, Function<? extends IAttribute, Object>>builder()
            .put(CoordinatesAttribute.class, (CoordinatesAttribute a) -> a.getCoordinates())
            .put(DefinitionAttribute.class, (DefinitionAttribute a) -> a.getDefinition())
            .put(MobileURLAttribute.class, (MobileURLAttribute a) -> a.getUrl())
            .put(SynonymAttribute.class, (SynonymAttribute a) -> a.getSynonyms())
            .put(TitleAttribute.class, (TitleAttribute a) -> a.getTitle())
            .put(TranslationAttribute.class, (TranslationAttribute a) -> a.getTranslations())
            .put(TypeAttribute.class, (TypeAttribute a) -> a.getType())
            .build();

    @SuppressWarnings("unchecked")
    public static <A extends IAttribute> Object getValue(A attr) {
        // Lookup uses the exact runtime class, not instanceof, so only the seven classes listed in
        // the map are matched and a subclass of one of them has no entry. The unchecked cast holds
        // because each lambda was registered under the class it accepts.
        Function<A, Object> valueExtractor = (Function<A, Object>) attributeValues.get(attr.getClass());
        return valueExtractor.apply(attr);
    }
}
