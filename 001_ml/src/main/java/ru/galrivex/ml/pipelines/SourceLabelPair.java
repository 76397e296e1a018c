/*
 * Immutable pairing of a raw source value with its known label, used as one training example by
 * the pipeline trainer.
 */
package ru.galrivex.ml.pipelines;

public final class SourceLabelPair<SourceDataType, LabelType> {
	
	private final SourceDataType source;
	private final LabelType label;
	
	public SourceLabelPair(SourceDataType source, LabelType label) {
		this.source = source;
		this.label = label;
	}
	
	public SourceDataType getSource() {
		return source;
	}
	
	public LabelType getLabel() {
		return label;
	}
}
