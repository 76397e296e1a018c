/*
 * Serializes a value as a JSON array of two-field objects by first turning it into a map with
 * toMap, and rebuilds it by reading such an array back into a map handed to fromMap. The caller
 * supplies the key and value field names, and the key and value classes drive the conversion of
 * each tree node on reading. Both directions require the generator's or parser's codec to be an
 * ObjectMapper.
 */
package ru.galrivex.texterra.serializers.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class MapAsArrayJacksonSerializer<T, K, V> implements IJacksonSerializer<T> {
    private final Class<K> keyType;
    private final String keyLabel;
    private final Class<V> valueType;
    private final String valueLabel;
    private final Function<T, Map<K, V>> toMap;
    private final Function<Map<K, V>, T> fromMap;

    public MapAsArrayJacksonSerializer(Class<K> keyType, String keyLabel,
                                       Class<V> valueType, String valueLabel,
                                       Function<T, Map<K, V>> toMap, Function<Map<K, V>, T> fromMap) {
        this.keyType = keyType;
        this.keyLabel = keyLabel;
        this.valueType = valueType;
        this.valueLabel = valueLabel;
        this.toMap = toMap;
        this.fromMap = fromMap;
    }

    @Override
    public void serialize(T value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        ObjectMapper mapper = (ObjectMapper) gen.getCodec();
        ArrayNode result = mapper.createArrayNode();
        // With labels "key" and "value", the map {a=1, b=2} becomes
        // [{"key":"a","value":1},{"key":"b","value":2}], in the map's iteration order.
        toMap.apply(value).entrySet().stream()
                .map(entry -> {
                    ObjectNode node = mapper.createObjectNode();
                    node.set(keyLabel, mapper.valueToTree(entry.getKey()));
                    node.set(valueLabel, mapper.valueToTree(entry.getValue()));
                    return node;
                })
                .forEach(result::add);
        gen.writeTree(result);
    }

    @Override
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectMapper mapper = (ObjectMapper) p.getCodec();
        // The input must be a JSON array; ImmutableList.copyOf turns its element iterator into a
        // list so it can be streamed.
        ArrayNode node = (ArrayNode) p.readValueAsTree();
        // Collectors.toMap throws IllegalStateException if two elements decode to equal keys.
        Map<K, V> map = ImmutableList.copyOf(node.elements()).stream()
                .collect(Collectors.toMap(
                        element -> treeToValue(mapper, element.get(keyLabel), keyType),
                        element -> treeToValue(mapper, element.get(valueLabel), valueType)));
        return fromMap.apply(map);
    }

    /**
     * The checked JsonProcessingException is rethrown unchecked so this can be called from inside
     * the stream lambdas.
     */
    private <S> S treeToValue(ObjectMapper mapper, JsonNode node, Class<S> type) {
        try {
            return mapper.treeToValue(node, type);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
