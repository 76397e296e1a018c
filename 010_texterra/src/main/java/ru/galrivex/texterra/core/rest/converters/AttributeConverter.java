/*
 * Turns a parameter value into a new IAttribute instance through InstanceConverter, resolving
 * short names with the attribute shortcut table taken from AttributedConceptConverter.
 */
package ru.galrivex.texterra.core.rest.converters;

import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.serializers.json.utils.AttributedConceptConverter;

public class AttributeConverter extends InstanceConverter<IAttribute> {
	
	public AttributeConverter() {
		super(IAttribute.class, AttributedConceptConverter.attributesShortcuts);
	}
	
}
