/*
 * Hands out LibLinear-based confidence classifier trainers for POS tags, each built from the
 * solver type, C and epsilon fixed at construction.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers;

import de.bwaldvogel.liblinear.SolverType;

import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.ml.liblinear.dense.DenseLibLinearClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.IConfidenceClassifierTrainerFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

public final class POSTaggerClassifierTrainer<T extends IPOSTag> implements IConfidenceClassifierTrainerFactory<T> {

	private final SolverType solverType;
	private final double c;
	private final double eps;

	public POSTaggerClassifierTrainer(SolverType solverType, double c, double eps) {
		this.solverType = solverType;
		this.c = c;
		this.eps = eps;
	}

	public POSTaggerClassifierTrainer() {
		// Defaults are L2-regularized logistic regression solved in the dual, C of about 1/6 and a
		// stopping tolerance of 0.01.
		this(SolverType.L2R_LR_DUAL, 0.16666666666666669, 0.01);
	}

	@Override
	public IConfidenceClassifierTrainer<T> create() {
		// Each call returns a fresh trainer, so trainers are not shared between callers.
		return new DenseLibLinearClassifierTrainer<>(new LibLinearClassifierTrainer<T>(solverType, c, eps), 0.05);
	}

}
