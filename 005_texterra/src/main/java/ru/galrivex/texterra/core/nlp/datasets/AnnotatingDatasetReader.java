package ru.galrivex.texterra.core.nlp.datasets;

import ru.galrivex.modis.utils.concurrent.StreamProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

/**
 * Reads documents from another dataset reader, then performs annotation through pipeline
 * and passes them on.
 * 
 * TODO the main disadvantage of the reader: 
 * We need to annotate every document even if the document does not match any restrictions of any first state of the pipeline.
 *         
 */
public class AnnotatingDatasetReader implements IDatasetReader {

	private final IDatasetReader reader;
	private final IPipeline pipeline;

	public AnnotatingDatasetReader(IDatasetReader reader, IPipeline pipeline) {
		this.reader = reader;
		this.pipeline = pipeline;
	}

	@Override
	public Iterable<INLPDocument> read() {
		// Documents are annotated lazily as the result is iterated, and each is passed through the
		// pipeline even if no stage of it would match.
		return new StreamProcessor().transform(reader.read(),
				new StreamProcessor.IElementTransformer<INLPDocument, INLPDocument>() {
					@Override
					public INLPDocument transformElement(INLPDocument doc) {
						// The pipeline's returned document is passed on, which need not be the
						// same object as the input.
						return pipeline.traverse(doc);
					}
				});
	}
}
