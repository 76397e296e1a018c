/*
 * Reads every value of one named matrix parameter from a JAX-RS path segment and converts each to
 * T with a ParamConverter. It can also build the reverse: a path segment whose text and matrix map
 * both hold given values under that name. The converter either comes from a
 * ParamConverterProvider, queried with the target class as both raw and generic type, or is passed
 * in directly.
 */
package ru.galrivex.texterra.core.rest;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

import org.apache.commons.lang.StringUtils;

public class MatrixParamExtractor<T> { 
	
	private final ParamConverter<T> converter;
	private final String paramName;
	
	/**
	 * Holds a precomputed path string and matrix map and returns them exactly as given, without
	 * parsing the one to get the other.
	 */
	private static final class DummyPathSegment implements PathSegment { 
		
		private final String path;
		private final MultivaluedMap<String, String> params; 
		
		public DummyPathSegment(String path, MultivaluedMap<String, String> params) { 
			this.path = path;
			this.params = params;
		}
		
		@Override 
		public  String getPath() {
			return path;
		}
		
		@Override 
		public MultivaluedMap<String, String> getMatrixParameters() {
			return params;
		}
		
	}
	
	public MatrixParamExtractor(String paramName, ParamConverterProvider provider, Class<T> extractedClass) { 
		// Passes the class's own annotations, not those of any resource parameter, so only
		// providers that ignore or match class-level annotations apply.
		converter = provider.getConverter(extractedClass, 
				extractedClass, 
				extractedClass.getAnnotations());
		this.paramName = paramName;
	}
	
	public MatrixParamExtractor(String paramName, ParamConverter<T> converter) {
		this.converter = converter;
		this.paramName = paramName;
	}

	public List<T> extract(PathSegment pathSegment) {
		// The map returns null when the name is absent; the null check below turns that case into
		// an empty list.
		List<String> values = pathSegment.getMatrixParameters().get(paramName);
		List<T> result = new ArrayList<T>();
		if (values != null) { 
			for (String param : values) { 
				// Values keep the order the segment listed them in, and any exception thrown by
				// the converter propagates to the caller.
				result.add(converter.fromString(param));
			}
		}
		return result;
	}
	
	public PathSegment construct(List<T> elements) {
		MultivaluedMap<String, String> map = new MultivaluedHashMap<String, String>();
		List<String> pathElements = new ArrayList<String>();
		for (T element : elements) { 
			String value = converter.toString(element);
			map.add(paramName, value);
			// Converted values are inserted verbatim. Example: name "id" with values A and B gives
			// the path ";id=A;id=B" and the map id -> [A, B].
			pathElements.add(new String(";" + paramName + '=' + value));
		}
		// An empty element list yields an empty path and an empty map.
		return new DummyPathSegment(StringUtils.join(pathElements, ""), map);
	}
}
