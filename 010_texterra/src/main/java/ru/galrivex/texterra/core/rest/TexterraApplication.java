/*
 * Configures the JAX-RS application at the root path. getClasses registers the message body
 * readers and writers, the parameter converter providers and the exception mapper as classes for
 * the runtime to instantiate. getSingletons supplies one InterfaceSelector bound to the Texterra
 * instance. The no-argument constructor builds a default Texterra from
 * ConfigurableTexterraFactory; the other constructor lets a caller supply one.
 */
package ru.galrivex.texterra.core.rest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import ru.galrivex.texterra.api.ConfigurableTexterraFactory;
import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.core.rest.converters.AnnotationClassConverter;
import ru.galrivex.texterra.core.rest.converters.AttributeConverter;
import ru.galrivex.texterra.core.rest.converters.EnumLowerCaseConverter;
import ru.galrivex.texterra.core.rest.converters.PipelineSpecificationConverter;
import ru.galrivex.texterra.core.rest.converters.SimilarCandidatesFilterConverter;
import ru.galrivex.texterra.core.rest.io.JsonMessageBodyIO;
import ru.galrivex.texterra.core.rest.io.XmlMessageBodyWriter;

@ApplicationPath("")
public class TexterraApplication extends Application {
	
	private final Texterra texterra;
	
	public TexterraApplication() {
		this(new ConfigurableTexterraFactory().createDefault());
	}

	public TexterraApplication(Texterra texterra) {
		this.texterra = texterra;
	}

	@Override
	public Set<Class<?>> getClasses() {
		// A new set is built on each call. Only the providers added here take part in parameter
		// conversion and I/O.
		Set<Class<?>> result = new HashSet<Class<?>>();
		result.add(XmlMessageBodyWriter.class);
		result.add(JsonMessageBodyIO.class);
		result.add(EnumLowerCaseConverter.class);
		result.add(AttributeConverter.class);
		result.add(PipelineSpecificationConverter.class);
		result.add(AnnotationClassConverter.class);
		result.add(SimilarCandidatesFilterConverter.class);
		result.add(LoggingExceptionMapper.class);
		return result;
	}; 
	
	@Override
	public Set<Object> getSingletons() {
		// The InterfaceSelector is the only root resource, and it shares the texterra field passed
		// in at construction.
		return Collections.<Object>singleton(new InterfaceSelector(texterra));
	}

}
