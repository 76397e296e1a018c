/*
 * Turns each file in a directory into a deserialized NLPDocument. Every constructor ends in the
 * one that stores the directory, filename filter and serializer. read() lists the accepted files
 * and hands them to a StreamProcessor, whose transformer opens each file and calls serializer.read
 * with NLPDocument.class.
 */
package ru.galrivex.texterra.core.nlp.datasets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.filefilter.TrueFileFilter;

import ru.galrivex.modis.utils.concurrent.StreamProcessor;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.serializers.ConfigurableSerializerFactory;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;

/**
 * This reader reads every file from the directory and deserializes it to NLPDocument.
 * TODO need to support more scalable interfaces.
 *         
 */
public class DeserializationDatasetReader implements IDatasetReader {

	private final File inputDir;
	private final ISerializer serializer;
	private final FilenameFilter filter;

    
    @Deprecated
	public DeserializationDatasetReader(File inputDir) {
		// TrueFileFilter.TRUE accepts every name, so every directory entry is read, including
		// subdirectories.
		this(inputDir, TrueFileFilter.TRUE);
	}

	public DeserializationDatasetReader(File inputDir, ISerializer serializer) {
		this(inputDir, TrueFileFilter.TRUE, serializer);
	}

    @Deprecated
    public DeserializationDatasetReader(File inputDir, FilenameFilter filter) {
        this(inputDir, filter, ConfigurableSerializerFactory.getInstance().create());
    }

	public DeserializationDatasetReader(File inputDir, FilenameFilter filter, ISerializer serializer) {
		this.inputDir = inputDir;
		this.filter = filter;
		this.serializer = serializer;
	}
	
	@Override
	public Iterable<INLPDocument> read() {
		// listFiles gives entries in no guaranteed order. It returns null when inputDir is not a
		// readable directory, and Arrays.asList then throws NullPointerException.
		return new StreamProcessor().transform(Arrays.asList(inputDir.listFiles(filter)),
				new StreamProcessor.IElementTransformer<File, INLPDocument>() {
					
					@Override
					public INLPDocument transformElement(File file) {
						// try-with-resources closes each stream whether deserialization succeeds
						// or throws. A subdirectory accepted by the filter fails here with an
						// IOException, which is rethrown unchecked.
						try (InputStream in = new FileInputStream(file)) {							
							return serializer.read(NLPDocument.class, in);
						} catch(IOException e) {
							throw new TexterraSystemException(e);
						}
					}
				});
	}
}
