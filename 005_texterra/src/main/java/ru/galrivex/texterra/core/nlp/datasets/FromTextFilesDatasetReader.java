/*
 * Builds one NLPDocument per file in a directory, with the whole file content as the document
 * text. read() lists the entries the filter accepts, and a StreamProcessor transformer reads each
 * one into a string.
 */
package ru.galrivex.texterra.core.nlp.datasets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

import ru.galrivex.modis.utils.concurrent.StreamProcessor;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;

/**
 * Allows to read documents from text files.
 *         
 */
public class FromTextFilesDatasetReader implements IDatasetReader {
	private final File inputDir;
	private final FilenameFilter filter;

	public FromTextFilesDatasetReader(File inputDir, FilenameFilter filter) {
		this.inputDir = inputDir;
		this.filter = filter;
	}

	public FromTextFilesDatasetReader(File inputDir) {
		// This filter accepts every name, so every entry in inputDir, subdirectories included,
		// reaches the transformer.
		this(inputDir, new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return true;
			}
		});
	}

	@Override
	public Iterable<INLPDocument> read() {
		return new StreamProcessor().transform(Arrays.asList(inputDir.listFiles(filter)),
				new StreamProcessor.IElementTransformer<File, INLPDocument>() {

					@Override
					public INLPDocument transformElement(File input) {
						try (InputStream in = new FileInputStream(input)) {
							// IOUtils.toString without a charset decodes the bytes with the
							// platform default encoding.
							return new NLPDocument(IOUtils.toString(in));
						} catch (IOException e) {
							// An IOException, including a failure to open a directory entry, is
							// rethrown unchecked.
							throw new TexterraSystemException(e);
						}						
					}
				});
	}
}
