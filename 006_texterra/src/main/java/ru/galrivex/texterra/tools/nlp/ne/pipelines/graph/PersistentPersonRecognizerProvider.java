/*
 * Supplies the person tagging pipeline node by loading it from, or saving it to, zipped binary
 * model storage keyed by document options. The model name is looked up against this class in
 * configuration once, at class initialization. The key text is shared with the named entity
 * provider, but the class it is read for differs. get and set share one modelsIO, only Language is
 * required, and any two instances are equal.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.ne.encoding.BILUNamedEntityDecoder;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * Provides the models pipeline configured for person tagging
 */
public final class PersistentPersonRecognizerProvider implements 
IPipelineNodeProvider<NamedEntityToken, BILUNamedEntityDecoder>, Serializable {
	private static final long serialVersionUID = -1936913879632777089L;
	
	@ConfigurationProperty
	private static final String modelNameProperty = "modelName";
	/**
	 * Read once while the class initializes; a lookup failure appears as an
	 * ExceptionInInitializerError.
	 */
	private static final String modelName = 
			TexterraConfigurationFactory.getConfiguration().
			getStringProperty(PersistentPersonRecognizerProvider.class, modelNameProperty);

	private final AbstractOptionsBasedModelsIO<PipelineNode<NamedEntityToken, BILUNamedEntityDecoder>> 
	modelsIO = new ZippedBinaryOptionsBasedModelsIO(modelName);

	
	public PersistentPersonRecognizerProvider() {
	}

	@Override
	public PipelineNode<NamedEntityToken, BILUNamedEntityDecoder> get(NLPDocumentOptions options) {
		return modelsIO.load(options);
	}

	/**
	 * Saves through the storage that get loads from, keyed by the given options.
	 */
	protected void set(NLPDocumentOptions options, 
			PipelineNode<NamedEntityToken, BILUNamedEntityDecoder> node) {
		modelsIO.save(options, node);
	}

	@Override
	public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
		// Language is the only option listed, so callers must at least set a language.
		return Collections.singleton(Language.class);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the class, so it always equals 31 + getClass().hashCode(), in line with
		// equals.
		result = prime * result + getClass().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Any object of exactly this class counts as equal.
		return this == obj || obj != null && obj.getClass() == getClass();
	}
}
