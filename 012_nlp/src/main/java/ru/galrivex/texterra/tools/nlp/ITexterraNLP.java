package ru.galrivex.texterra.tools.nlp;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

/**
 * The interface of Texterra natural language processing: annotates documents with the annotation
 * types named by a {@link PipelineSpecification}.
 */
public interface ITexterraNLP {

    /**
     * Immutable description of what to compute: the target annotation types, the annotation types
     * the input documents already carry, and the document options known in advance. Every
     * with-method returns a new specification holding what this one holds plus the given values.
     */
    final class PipelineSpecification implements Serializable {

        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 3571262915497136519L;

        /**
         * Sets are always Guava ImmutableSets, so the getters hand them out directly.
         */
        private final Set<Class<? extends IAnnotation>> targets;
        private final Set<Class<? extends IAnnotation>> inputs;
        private final NLPDocumentOptions knownOptions;

        /**
         * Only the public constructor and the with-methods call this, and both pass immutable sets
         * and options.
         */
        private PipelineSpecification(Set<Class<? extends IAnnotation>> targets,
                Set<Class<? extends IAnnotation>> inputs,
                NLPDocumentOptions knownOptions) {
            this.targets = targets;
            this.inputs = inputs;
            this.knownOptions = knownOptions;
        }

        /**
         * Creates a specification with no targets, no inputs and no known options.
         */
        public PipelineSpecification() {
            this(ImmutableSet.<Class<? extends IAnnotation>>of(),
                    ImmutableSet.<Class<? extends IAnnotation>>of(), new NLPDocumentOptions());
        }

        /**
         * @return annotation types to be computed.
         */
        public Set<Class<? extends IAnnotation>> getTargets() {
            return targets;
        }

        /**
         * Adds to the existing targets and never removes any. Duplicates collapse.
         */
        public PipelineSpecification withTargets(Collection<Class<? extends IAnnotation>> targets) {
            return new PipelineSpecification(plus(this.targets, targets), inputs, knownOptions);
        }

        @SafeVarargs
        public final PipelineSpecification withTargets(Class<? extends IAnnotation>... targets) {
            return withTargets(Arrays.asList(targets));
        }

        /**
         * @return annotation types already present on input documents, which are used as they are
         *         instead of being computed.
         */
        public Set<Class<? extends IAnnotation>> getInputs() {
            return inputs;
        }

        /**
         * Like withTargets, this only adds: duplicates collapse and earlier inputs stay.
         */
        public PipelineSpecification withInputs(Collection<Class<? extends IAnnotation>> inputs) {
            return new PipelineSpecification(targets, plus(this.inputs, inputs), knownOptions);
        }

        @SafeVarargs
        public final PipelineSpecification withInputs(Class<? extends IAnnotation>... inputs) {
            return withInputs(Arrays.asList(inputs));
        }

        /**
         * @return document options known before processing.
         */
        public NLPDocumentOptions getKnownOptions() {
            return knownOptions;
        }

        /**
         * The given options are merged into the known ones; where both specify an option type,
         * the given value wins.
         */
        public PipelineSpecification withKnownOptions(NLPDocumentOptions options) {
            // Where both hold an option type, the value in options wins.
            return new PipelineSpecification(targets, inputs, knownOptions.withOptions(options));
        }

        private static Set<Class<? extends IAnnotation>> plus(Set<Class<? extends IAnnotation>> first,
                Collection<Class<? extends IAnnotation>> second) {
            // The builder keeps first-insertion order and throws NullPointerException on a null
            // element.
            return new ImmutableSet.Builder<Class<? extends IAnnotation>>().addAll(first)
                    .addAll(second).build();
        }
    }

    /**
     * @param doc document to process.
     * @param spec what to compute.
     * @return the document annotated with the target annotations of {@code spec}.
     */
    INLPDocument traverse(INLPDocument doc, PipelineSpecification spec);

    /**
     * @param docs documents to process.
     * @param spec what to compute.
     * @return the documents annotated with the target annotations of {@code spec}, in input order.
     */
    List<? extends INLPDocument> traverse(List<? extends INLPDocument> docs, PipelineSpecification spec);
}
