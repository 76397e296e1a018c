/*
 * Converts morphological properties, a part-of-speech tag plus a list of morphological characters,
 * to and from one JSON object. One tag-set helper writes and reads the tag's fields. A second
 * helper produces each element of the "characters" array. Both helpers are built from the alias
 * tables given to the constructor. Reading takes the tag from the same object and rebuilds the
 * characters only when that array is present.
 */
package ru.galrivex.texterra.serializers.json.jackson.entities;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;
import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.TagSetsJacksonSerializerHelper;

/**
 * Converts POS tags represented by {@link IPOSTag} (and
 * {@link ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties})
 * annotations to/from JSON.
 *
 * @see IPOSTag
 * @see ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties
 */
public final class POSTagJacksonSerializer implements IJacksonSerializer<IMorphProperties> {
    private static final String CHARACTERS = "characters";

    /**
     * One helper per tag set, fixed at construction and shared by every call.
     */
    private final TagSetsJacksonSerializerHelper<IPOSTag> posTagsSerializer;
    private final TagSetsJacksonSerializerHelper<IMorphCharacter> morphCharactersSerializer;

    public POSTagJacksonSerializer(TagSetsJacksonSerializerHelper.TagSetsAliases<IPOSTag> posTagsAliases,
                                   TagSetsJacksonSerializerHelper.TagSetsAliases<IMorphCharacter> morphCharactersAliases) {
        posTagsSerializer = new TagSetsJacksonSerializerHelper<>(posTagsAliases);
        morphCharactersSerializer = new TagSetsJacksonSerializerHelper<>(morphCharactersAliases);
    }

    @Override
    public void serialize(IMorphProperties posTag, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
        // The generator's codec has to be an ObjectMapper, because it creates the tree nodes.
        ObjectMapper mapper = (ObjectMapper) gen.getCodec();
        gen.writeTree(morphPropertiesToJson(posTag, mapper));
    }

    private ObjectNode morphPropertiesToJson(IMorphProperties morphProperties, ObjectMapper mapper) {
        // The tag's object is the root of the result, so the "characters" field sits beside the
        // tag's own fields.
        ObjectNode result = posTagsSerializer.toJson(morphProperties.getPOSTag(), mapper);
        ArrayNode   morphCharactersJson = mapper.createArrayNode();
        for (IMorphCharacter morphCharacter : morphProperties.getMorphCharacters()) {
            morphCharactersJson.add(morphCharactersSerializer.toJson(morphCharacter, mapper));
        }
        // The array is always written, even when it is empty.
        result.set(CHARACTERS, morphCharactersJson);
        return result;
    }

    @Override
    public IMorphProperties deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectNode node = p.readValueAsTree();

        // The tag is parsed from the same object that also holds "characters".
        IPOSTag posTag = posTagsSerializer.fromJson(node);
        // A missing "characters" field yields properties with only the tag, while an empty array
        // goes to the two-argument constructor with an empty list.
        if (!node.has(CHARACTERS)) {
            return new MorphProperties(posTag);
        }
        List<IMorphCharacter> morphCharacters = new ArrayList<>();
        for (JsonNode nodeJson : node.get(CHARACTERS)) {
            // Each element must be an object node, and array order is kept.
            morphCharacters.add(morphCharactersSerializer.fromJson((ObjectNode) nodeJson));
        }
        return new MorphProperties(posTag, morphCharacters);
    }
}
