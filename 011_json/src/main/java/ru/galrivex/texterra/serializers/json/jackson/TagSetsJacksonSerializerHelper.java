/*
 * Converts tags of several classes to and from a JSON object holding a type alias and the tag's
 * string form. TagSetsAliases keeps the alias-to-class mapping in both directions; the helper
 * looks up each registered class's public static valueOf(String) once at construction and invokes
 * it later to rebuild a tag from its text. A round trip therefore relies on valueOf accepting what
 * the tag's toString produced, as enums do by default.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

public final class TagSetsJacksonSerializerHelper<T> {
    public static final class TagSetsAliases<T> {
        private final Map<String, Class<? extends T>> aliasToType = new HashMap<>();
        private final Map<Class<? extends T>, String> typeToAlias = new HashMap<>();

        public void put(String alias, Class<? extends T> type) {
            aliasToType.put(alias, type);
            typeToAlias.put(type, alias);
            // Both maps must stay the same size, which catches reuse: put("a", X) then put("b", X)
            // leaves sizes 2 and 1, and put("a", X) then put("a", Y) leaves 1 and 2, both failing;
            // repeating the same pair keeps 1 and 1.
            Validate.isTrue(aliasToType.size() == typeToAlias.size(), "Alias %s has duplicate mapping.", alias);
        }

        private String getAlias(Class<? extends T> type) {
            return Optional.ofNullable(typeToAlias.get(type))
                    .orElseThrow(() -> new IllegalArgumentException(String.format("%s has no alias.", type)));
        }

        private Class<? extends T> getType(String alias) {
            return Optional.ofNullable(aliasToType.get(alias))
                    .orElseThrow(() -> new IllegalArgumentException(String.format("Alias %s has no type.", alias)));
        }
    }

    private static final String TYPE = "type";
    private static final String TAG = "tag";

    private final TagSetsAliases<T> aliases;
    private final Map<Class<? extends T>, Method> valueOfMethods;

    public TagSetsJacksonSerializerHelper(TagSetsAliases<T> aliases) {
        this.aliases = aliases;
        // Only classes registered before this constructor runs get a valueOf entry, so every alias
        // must be put first.
        valueOfMethods = getValueOfMethods(aliases.typeToAlias.keySet());
    }

    private Map<Class<? extends T>, Method> getValueOfMethods(Set<Class<? extends T>> types) {
        return types.stream()
                .map(this::getValueOfMethod)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    // Looks up a public static valueOf(String) returning the type itself.
    private Optional<Map.Entry<Class<? extends T>, Method>> getValueOfMethod(Class<? extends T> type) {
        try {
            // getMethod sees only public methods; a class without a matching static valueOf is
            // left out of the map, and the failure surfaces only when valueOf is needed for it.
            return Optional.of(type.getMethod("valueOf", String.class))
                    .filter(method -> Modifier.isStatic(method.getModifiers()))
                    .filter(method -> method.getReturnType() == type)
                    .map(method -> new AbstractMap.SimpleEntry<>(type, method));
        } catch (NoSuchMethodException e) {
            return Optional.empty();
        }
    }

    public T fromJson(ObjectNode node) {
        String alias = node.get(TYPE).asText();
        Class<? extends T> type = aliases.getType(alias);
        String tag = node.get(TAG).asText();
        return valueOf(type, tag);
    }

    private T valueOf(Class<? extends T> type, String tag) {
        try {
            Method method = Optional.ofNullable(valueOfMethods.get(type))
                    .orElseThrow(() -> new RuntimeException(String.format("%s has no valueOf(String) method.", type)));
            // The null receiver is valid because the method was checked to be static when it was
            // collected.
            return (T) method.invoke(null, tag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public ObjectNode toJson(T tag, ObjectMapper mapper) {
        ObjectNode result = mapper.createObjectNode();
        // The alias is looked up by the exact runtime class and the tag text is its toString,
        // giving for example {"type":"alias","tag":"NAME"}.
        result.put(TYPE, aliases.getAlias((Class<? extends T>) tag.getClass()));
        result.put(TAG, tag.toString());
        return result;
    }
}
