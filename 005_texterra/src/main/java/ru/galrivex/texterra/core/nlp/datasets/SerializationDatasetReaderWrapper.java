/*
 * Passes documents from a wrapped reader through unchanged while writing each one to its own file
 * under baseDir. read() feeds the wrapped reader's output to a StreamProcessor whose transformer
 * asks the file name generator for a name, serializes the document to that file and returns it.
 * The generator instance lasts as long as the wrapper, so its state carries over from one read()
 * call to the next.
 */
package ru.galrivex.texterra.core.nlp.datasets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.galrivex.modis.utils.concurrent.StreamProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.serializers.ConfigurableSerializerFactory;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.core.nlp.serializers.SerializationHelper;

/**
 * This reader class is needed to provide access to saving serialized documents in the
 * middle of some pipeline dataset processing.
 * 
 * 
 */
public class SerializationDatasetReaderWrapper implements IDatasetReader {

	public static class CounterFileNameGenerator implements IFileNameGenerator {
		private final String prefix;
		private final String extension;
		private int counter;

		public CounterFileNameGenerator(String prefix, String extension) {
			this.prefix = prefix;
			this.extension = extension;
			counter = 0;
		}

		@Override
		public synchronized String generateName(INLPDocument doc) {
			// Ignores the document and numbers names by call order: with prefix "document-" and
			// extension "xml", the first calls give document-0.xml, then document-1.xml.
			// synchronized keeps concurrent callers from getting the same number.
			return new StringBuilder(prefix).append(counter++).append('.').append(extension).toString();
		}
	}

	/**
	 * Some interface to name files.
	 */
	public interface IFileNameGenerator {
		String generateName(INLPDocument doc);
	}

	private final IDatasetReader reader;
	private final ISerializer serializer;
	private final IFileNameGenerator fileNameGenerator;
	private final File baseDir;

	public SerializationDatasetReaderWrapper(IDatasetReader reader, ISerializer serializer, File baseDir,
			IFileNameGenerator fileNameGenerator) {
		this.reader = reader;
		this.serializer = serializer;
		this.baseDir = baseDir;
		this.fileNameGenerator = fileNameGenerator;
	}

    @Deprecated
	public SerializationDatasetReaderWrapper(IDatasetReader reader, File baseDir) {
		this(reader, ConfigurableSerializerFactory.getInstance().create(), baseDir, new CounterFileNameGenerator(
				"document-", "xml"));
	}

	@Override
	public Iterable<INLPDocument> read() {
		Iterable<INLPDocument> data = reader.read();
		return new StreamProcessor().transform(data, new StreamProcessor.IElementTransformer<INLPDocument, INLPDocument>() {
			@Override
			public INLPDocument transformElement(INLPDocument input) {
				try {
					// FileOutputStream truncates any existing file with the same name. It throws
					// an IOException if baseDir does not exist.
					OutputStream os = new FileOutputStream(new File(baseDir, fileNameGenerator.generateName(input)));
					SerializationHelper.write(serializer, input, os);
					os.close();
					return input;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
