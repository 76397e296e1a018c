/*
 * Reads all values of a named parameter from a segment such as "id=A;id=B", where JAX-RS reports
 * the first value as part of the segment's path rather than as a matrix parameter. The matrix part
 * is delegated to a MatrixParamExtractor that uses the same converter. Construction is delegated
 * entirely, so it produces the ";id=A;id=B" form.
 */
package ru.galrivex.texterra.core.rest;

import java.util.List;

import javax.ws.rs.core.PathSegment;
import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

public class PathMatrixParamExtractor<T> {

	private final ParamConverter<T> converter;
	private final String prefix;
	private final MatrixParamExtractor<T> matrixParamExtractor; 
	
	public PathMatrixParamExtractor(String paramName, ParamConverterProvider provider, Class<T> extractedClass) {
		converter = provider.getConverter(extractedClass, extractedClass, extractedClass.getAnnotations());
		// For the name "id" the prefix is "id=", which the path must start with for its value to
		// count.
		prefix = paramName + '=';
		matrixParamExtractor = new MatrixParamExtractor<T>(paramName, converter);
	}
	
	public List<T> extract(PathSegment pathSegment) {
		List<T> result = matrixParamExtractor.extract(pathSegment);
		// A path that does not start with the prefix, such as a plain word, adds nothing.
		// Inserting at index 0 works because the delegate returns a fresh ArrayList.
		if (pathSegment.getPath().startsWith(prefix)) {
			// The segment's path ("id=A" of "id=A;id=B") is its first value, so it goes first.
			result.add(0, converter.fromString(pathSegment.getPath().substring(prefix.length())));
		}
		return result;
	}
	
	public PathSegment construct(List<T> elements) {
		return matrixParamExtractor.construct(elements);
	}
	
}
