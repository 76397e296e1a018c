/*
 * Parses a pipeline specification parameter, given as a bare name or as a name followed by an
 * argument in parentheses. The name is upper-cased to pick a DefaultPipelineSpecification
 * constant, and the optional argument is passed to that constant's createPipelineSpec. It applies
 * only when the raw type is exactly ITexterraNLP.PipelineSpecification, and converting back to a
 * string is not supported.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.cli.nlp.DefaultPipelineSpecification;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;

public class PipelineSpecificationConverter implements ParamConverterProvider {
	/**
	 * The parentheses group does not capture, so group 2 is the argument. For example, "ner(fast)"
	 * gives the name "ner" and the argument "fast"; "ner()" does not match.
	 */
	private static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9._]+)(?:\\((.+)\\))?");

	@Override
	public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
		if (!ITexterraNLP.PipelineSpecification.class.equals(rawType)) {
			return null;
		}

		return new ParamConverter<T>() {
			@Override
			public T fromString(final String value) {
				final Matcher matcher = PATTERN.matcher(value);
				// A non-matching value fails here with IllegalArgumentException carrying this
				// message.
				Validate.isTrue(matcher.matches(), "Cannot convert given string: %s to pipeline spec", value);
				final String name = matcher.group(1);
				final String param = matcher.group(2);
				return rawType.cast(
						DefaultPipelineSpecification.valueOf(name.toUpperCase()). 
						createPipelineSpec(Optional.ofNullable(param)));
			}
			
			@Override
			public String toString(final T value) {
				throw new UnsupportedOperationException();
			}
		};
	}
}
