/*
 * Writes a whole NLP document as an object with a text field and an annotations object mapping an
 * alias to a JSON array, and reads it back. Annotations are grouped by their class after the type
 * mapper, and each group is written under the alias and with the list converter that an
 * AnnotationTypesAliases registry holds for that class. Reading walks the alias fields, converts
 * each array against the document text, creates the document through the factory, and attaches all
 * annotations in one call. Every class the mapper can yield must be registered before use.
 */
package ru.galrivex.texterra.serializers.json.jackson.document;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;
import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;

public final class NLPDocumentJacksonSerializer implements IJacksonSerializer<INLPDocument> {
    private static final String TEXT_FIELD = "text";
    private static final String ANNOTATIONS_FIELD = "annotations";

    /**
     * Two-way registry between aliases and annotation classes, plus a list converter per class.
     * Each put method ends in putCustomList, which updates all three maps together.
     */
    public static final class AnnotationTypesAliases {
        private final Map<String, Class<? extends IAnnotation>> aliasToType = new HashMap<>();
        private final Map<Class<? extends IAnnotation>, String> typeToAlias = new HashMap<>();
        private final Map<Class<? extends IAnnotation>, IJsonConverter<? extends List<? extends IAnnotation>>> converters
                = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <A extends IAnnotation> void putCustomList(String alias, Class<A> type, IJsonConverter<List<A>> converter) {
            aliasToType.put(alias, type);
            typeToAlias.put(type, alias);
            converters.put(type, converter);
            // Example: after registering alias a for class X, registering b for X leaves two
            // aliases but one class, so the sizes differ and this throws. Registering a again for
            // X only replaces the converter and passes.
            Validate.isTrue(aliasToType.size() == typeToAlias.size(), "%s has duplicate mapping", alias);
        }

        @SuppressWarnings("unchecked")
        public <A extends IAnnotation> void putCustom(String alias, Class<A> type, IJsonConverter<A> converter) {
            // Single-annotation converters are wrapped so each group is stored as a JSON array.
            putCustomList(alias, type, new ListJsonConverter<>(converter));
        }

        public <A extends IAnnotation> void putNonValued(String alias, Class<A> type) {
            // Span-only conversion, so the class needs a public constructor taking IAnnotation.
            putCustom(alias, type, new AnnotationJsonConverter<>(type));
        }

        @SuppressWarnings("unchecked")
        public <V, VA extends IValuedAnnotation<V>> void putValued(String alias, Class<VA> type, Class<V> valueType,
                                                    IJsonConverter<V> valueConverter) {
            putCustom(alias, type, new ValuedAnnotationJsonConverter<>(type, valueType, valueConverter));
        }

        public <V, VA extends IValuedAnnotation<V>> void putValued(String alias, Class<VA> type, Class<V> valueType,
                                                    ObjectMapper jackson) {
            putCustom(alias, type,
                    new ValuedAnnotationJsonConverter<>(type, valueType, new JacksonJsonConverter<>(jackson, valueType)));
        }

        public Class<? extends IAnnotation> getType(String alias) {
            return aliasToType.get(alias);
        }

        public String getAlias(Class<? extends IAnnotation> type) {
            return typeToAlias.get(type);
        }

        @SuppressWarnings("unchecked")
        public <A extends IAnnotation> IJsonConverter<A> getConverter(Class<A> type) {
            // The double cast drops the wildcard type. An unregistered class gives null.
            return (IJsonConverter<A>) (IJsonConverter) converters.get(type);
        }
    }

    private final AnnotationTypesAliases aliases;
    /**
     * Maps each annotation's runtime class to the class it is registered under, for example
     * subclasses onto a shared base. With the identity default, every runtime class must be
     * registered itself.
     */
    private final Function<Class<? extends IAnnotation>, Class<? extends IAnnotation>> typeMapper;
    private final IDocumentFactory factory;

    public NLPDocumentJacksonSerializer(AnnotationTypesAliases aliases) {
        this(aliases, Function.identity());
    }

    public NLPDocumentJacksonSerializer(AnnotationTypesAliases aliases,
                                        Function<Class<? extends IAnnotation>, Class<? extends IAnnotation>> typeMapper) {
        this(aliases, typeMapper, new DefaultDocumentFactory());
    }

    public NLPDocumentJacksonSerializer(AnnotationTypesAliases aliases,
                                        Function<Class<? extends IAnnotation>, Class<? extends IAnnotation>> typeMapper,
                                        IDocumentFactory factory) {
        this.aliases = aliases;
        this.typeMapper = typeMapper;
        this.factory = factory;
    }

    @Override
    public void serialize(INLPDocument doc, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Requires the generator's codec to be an ObjectMapper, which is used here only to create
        // nodes.
        ObjectMapper mapper = (ObjectMapper)gen.getCodec();

        ObjectNode annotationsNode = mapper.createObjectNode();
        // All annotations are fetched through the IAnnotation base class and grouped by mapped
        // class, so two runtime classes mapped to one class share one array.
        Map<Class<? extends IAnnotation>, List<IAnnotation>> annotations = doc.getAnnotations(IAnnotation.class).stream()
            .collect(Collectors.groupingBy(a -> typeMapper.apply(a.getClass())));

        for (Map.Entry<Class<? extends IAnnotation>, List<IAnnotation>> annotationsGroup : annotations.entrySet()) {
            Class<? extends IAnnotation> type = annotationsGroup.getKey();
            String alias = aliases.getAlias(type);
            IJsonConverter<List<IAnnotation>> converter = (IJsonConverter) aliases.getConverter(type);
            Validate.isTrue(alias != null && converter != null, "%s has no alias and/or converter.", type);
            // Stops a second group from overwriting a field already written under the same alias.
            Validate.isTrue(annotationsNode.get(alias) == null, "Multiple groups have the same alias %s",
                    alias);
            annotationsNode.set(alias, converter.toJson(annotationsGroup.getValue()));
        }

        JsonNode documentNode = mapper.createObjectNode().put(TEXT_FIELD, doc.getText()).set(ANNOTATIONS_FIELD, annotationsNode);
        gen.writeTree(documentNode);
    }

    @Override
    public INLPDocument deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        // The whole document is read into a tree first because annotations are built against the
        // text, which may come after them in the stream.
        ObjectNode documentNode = p.readValueAsTree();
        // A missing text field leaves null here and fails at asText below; a non-string one fails
        // on the cast.
        TextNode textNode = (TextNode)documentNode.get(TEXT_FIELD);
        ObjectNode annotationsNode = (ObjectNode)documentNode.get(ANNOTATIONS_FIELD);
        // An absent annotations field yields a document with no annotations.
        List<Map.Entry<String, JsonNode>> annotationsNodeFields = annotationsNode == null? ImmutableList.of() :
                ImmutableList.copyOf(annotationsNode.fields());

        String text = textNode.asText();
        List<IAnnotation> annotations = new ArrayList<>();

        for (Map.Entry<String, JsonNode> field : annotationsNodeFields) {
            String alias = field.getKey();
            Class<? extends IAnnotation> type = aliases.getType(alias);
            IJsonConverter<List<IAnnotation>> converter = (IJsonConverter) aliases.getConverter(type);
            // The converter lookup runs before this check; for an unknown alias,
            // getConverter(null) returns null from the HashMap, so unknown aliases are rejected
            // here.
            Validate.isTrue(type != null && converter != null, "Alias %s has no type and/or converter.", alias);
            annotations.addAll(converter.fromJson(text, field.getValue()));
        }

        // The document is created from the text alone, and the result of withAnnotations replaces
        // doc.
        INLPDocument doc = factory.create(text);
        doc = doc.withAnnotations(annotations);

        return doc;
    }
}
