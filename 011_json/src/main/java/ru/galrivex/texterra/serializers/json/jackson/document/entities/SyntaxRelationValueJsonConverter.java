/*
 * Serializes a syntax relation either as an empty object for the root or as an object holding the
 * parent token, written by the injected token converter, and the relation type string. Reading
 * reverses this and checks for an empty object first.
 */
package ru.galrivex.texterra.serializers.json.jackson.document.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.ISyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.RootSyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelationValue;
import ru.galrivex.texterra.serializers.json.jackson.document.IJsonConverter;

/**
 * Converts {@link ISyntaxRelationValue} annotations to/from JSON.
 *
 * @see ISyntaxRelationValue
 */
public final class SyntaxRelationValueJsonConverter implements IJsonConverter<ISyntaxRelationValue> {
    private static final String PARENT = "parent";
    private static final String TYPE = "type";
    
    private final IJsonConverter<Token> tokenConverter;

    public SyntaxRelationValueJsonConverter(IJsonConverter<Token> tokenConverter) {
        this.tokenConverter = tokenConverter;
    }

    @Override
    public ISyntaxRelationValue fromJson(String text, JsonNode json) {
        ObjectNode objectNode = (ObjectNode) json;
        // An empty object denotes the root relation
        if (objectNode.size() == 0) {
            return new RootSyntaxRelationValue();
        }
        // Any non-empty object is treated as a full relation, so it needs both the "parent" and
        // the "type" field.
        IToken parent = tokenConverter.fromJson(text, objectNode.get(PARENT));
        String type = objectNode.get(TYPE).asText();
        return new SyntaxRelationValue(parent, type);
    }

    @Override
    public JsonNode toJson(ISyntaxRelationValue syntaxRelation) {
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        // A root relation has no parent, so nothing is written and the empty object is exactly
        // what fromJson recognises as the root.
        if (syntaxRelation instanceof RootSyntaxRelationValue) {
            return result;
        }
            // The parent must be a Token instance because the token converter accepts only that
            // class; another IToken implementation fails with ClassCastException.
            result.set(PARENT, tokenConverter.toJson((Token) syntaxRelation.getParentToken()));
            result.put(TYPE, syntaxRelation.getRelationType());
        return result;
    }
}
