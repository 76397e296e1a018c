/*
 * Supplies the POS-tagging pipeline node by loading it through a models IO object bound to the
 * name "posTagger", with the document options passed along; set stores a node through the same
 * object. The provider holds no other state, so equality and hashing look only at the runtime
 * class.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.pipelines;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.POSTagger;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

public class PersistentPOSTaggerProvider implements IPipelineNodeProvider<POSToken, POSTagger>, Serializable {
	private static final long serialVersionUID = -5465504714212704996L;

	private static final String modelName = "posTagger";

	private final ZippedBinaryOptionsBasedModelsIO<PipelineNode<POSToken, POSTagger>> modelsIO = new ZippedBinaryOptionsBasedModelsIO<>(modelName);

	@Override
	public PipelineNode<POSToken, POSTagger> get(NLPDocumentOptions options) {
		return modelsIO.load(options);
	}

	protected void set(NLPDocumentOptions options, PipelineNode<POSToken, POSTagger> node) {
		modelsIO.save(options, node);
	}

	protected PipelineNodeDependencies getNodeDependencies() {
		return new PipelineNodeDependencies().withSoftImplicitDependencies(
				Sentence.class, IToken.class);
	}

	@Override
	public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
		// Language is the only option a caller must supply; the returned singleton set cannot be
		// modified.
		return Collections.singleton(Language.class);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on the class, so every instance of one class hashes alike: 31 * 1 plus the
		// class's hash.
		result = prime * result + getClass().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact runtime class must match, so a subclass instance never equals a base instance,
		// while any two instances of one class are equal.
		if (obj == null || obj.getClass() != getClass())
			return false;
		return true;
	}
}
