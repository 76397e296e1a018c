/*
 * Builds an annotation pipeline for one target annotation class from a list of configuration
 * modules, given either as module objects or as fully qualified class names. Names are turned into
 * module instances by reflection, each module is registered in a fresh registry configuration, and
 * the registry is asked for a pipeline with the target as a soft implicit target. The result is
 * wrapped so that toString gives a readable name made of the target and module class names.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry.IConfigurationModule;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry.PipelineSpecification;

public class PipelineInstantiationUtil {
	
	public static IPipeline getPipeline(String target, String ... modules) {
		try {
			// A class that cannot be found is reported as a TexterraConfigException with the name
			// in its message.
			return getPipeline((Class<IAnnotation>) Class.forName(target), Arrays.asList(modules));
		} catch (ClassNotFoundException e) {
			throw new TexterraConfigException("Cannot find class: " + target, e);
		}
	}
	
	public static IPipeline getPipeline(Class<? extends IAnnotation> target, String ... modules) {
		return getPipeline(target, Arrays.asList(modules));
	}
	
	public static IPipeline getPipeline(Class<? extends IAnnotation> target, List<String> moduleNames) {
		return getPipelineFromModules(target, toModules(moduleNames));
	}
	
	private static List<IConfigurationModule> toModules(List<String> moduleNames) {
		return moduleNames.stream().map(moduleName -> toModule(moduleName)).collect(Collectors.toList());
	}

	public static IPipeline getPipelineFromModules(Class<? extends IAnnotation> target, List<IConfigurationModule> modules) {
		final GraphPipelineRegistry.Configuration configuration = new GraphPipelineRegistry.Configuration();
		// For target Sentence and modules FooModule then BarModule, the name becomes
		// "Sentence-FooModule-BarModule"; with no modules it is just "Sentence".
		StringBuilder pipelineName = new StringBuilder(target.getSimpleName());
		for (IConfigurationModule module : modules) {
			pipelineName.append("-").append(module.getClass().getSimpleName());
			// Modules are registered in list order.
			configuration.register(module);
		}
		// The pipeline is built once here, so every traverse call on the returned wrapper reuses
		// it.
		final IPipeline targetPipeline = new GraphPipelineRegistry(configuration).
				getPipeline(new PipelineSpecification()
				.withSoftImplicitTargets(target));
		return new IPipeline() {
			@Override
			public INLPDocument traverse(INLPDocument doc) {
				return targetPipeline.traverse(doc);
			}
			@Override
			public String toString() {
				return pipelineName.toString();
			}
		};
	}

	private static IConfigurationModule toModule(String module) {
		try {
			// Needs the named class to have an accessible no-argument constructor; each call
			// creates a new instance.
			return (IConfigurationModule) Class.forName(module).newInstance();
		} catch (InstantiationException | IllegalAccessException
				| ClassNotFoundException e) {
			throw new TexterraConfigException("Cannot instantiate module: " + module, e);
		}
	}
}
