/*
 * Provides a converter for any parameter whose type is Concept or a subclass, delegating both
 * directions to ConceptDelimeterConverter's static fromString and stringify. For other types it
 * returns null, which tells the JAX-RS runtime that this provider does not apply.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.serializers.json.utils.ConceptDelimeterConverter;

public class ConceptConverter implements ParamConverterProvider {

	@Override
	public <T> ParamConverter<T> getConverter(final Class<T> type, final Type genericType, Annotation[] annotations) {
		if (Concept.class.isAssignableFrom(type)) {
			return new ParamConverter<T>() {

				@Override
				public T fromString(final String param) {
					// The cast throws ClassCastException if the parsed concept is not an instance
					// of the requested subtype.
					return type.cast(ConceptDelimeterConverter.fromString(param));
				}

				@Override
				public String toString(T value) {
					return ConceptDelimeterConverter.stringify((Concept) value);
				}
			};
		}
		return null;
	}	
}
