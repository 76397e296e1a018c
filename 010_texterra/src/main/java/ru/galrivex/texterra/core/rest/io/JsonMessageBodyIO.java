package ru.galrivex.texterra.core.rest.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.core.rest.ErrorInfo;
import ru.galrivex.texterra.serializers.json.JsonSerializerFactory;
import ru.galrivex.texterra.serializers.json.datamodel.AttributedConceptSet;

/**
 * Reads documents and writes supported result types as JSON through the JSON serializer.
 */
@Produces({MediaType.APPLICATION_JSON})
@Consumes({MediaType.APPLICATION_JSON})
public class JsonMessageBodyIO implements MessageBodyReader<Object>, MessageBodyWriter<Object> {
    // A type is writable if it is assignable to any class here, so subclasses and implementations
    // count.
    private static final Set<Class<?>> classes = new HashSet<>();
    static {
        // Any INLPDocument implementation, such as NLPDocument, is writable through this entry.
        classes.add(INLPDocument.class);
        classes.add(AttributedConceptSet.class);
        // This lets LoggingExceptionMapper's error bodies be written as JSON.
        classes.add(ErrorInfo.class);
    }

    private final ISerializer serializer;

    // One serializer per instance is shared by every read and write through it.
    public JsonMessageBodyIO() {
        this.serializer = new JsonSerializerFactory().create();
    }

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // The JSON serializer reads documents only through the INLPDocument interface, so the
        // parameter must be declared with exactly that type (or an array of it).
        return type == INLPDocument.class || type == INLPDocument[].class;
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                           MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
        // type is INLPDocument or INLPDocument[] here, since isReadable accepts nothing else.
        return serializer.read(type, entityStream);
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // For collections the element type decides; the batch endpoint returns
        // List<? extends INLPDocument>, so a wildcard counts by its upper bound.
        if (Collection.class.isAssignableFrom(type)) {
            // A raw collection type has no element type, so it is not claimed.
            if (!(genericType instanceof ParameterizedType)) return false;
            Type collectionParameterType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            return supports(collectionParameterType);
        } else {
            return supports(type);
        }
    }

    private boolean supports(Type type) {
        if (type instanceof WildcardType) {
            // A wildcard always has an upper bound, which is Object when none is written. Object
            // is assignable to none of the classes, so List<?> is not writable.
            return supports(((WildcardType) type).getUpperBounds()[0]);
        }
        // only plain classes are supported, not parameterized types
        return (type instanceof Class<?>) && supports((Class<?>) type);
    }

    private boolean supports(Class<?> type) {
        for (Class<?> c: classes) {
            // The listed class must be a supertype of the type being written, not the other way
            // round.
            if (c.isAssignableFrom(type)) return true;
        }
        return false;
    }

    @Override
    public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // -1 leaves the content length unknown, so the length is not computed in advance.
        return -1;
    }

    @Override
    public void writeTo(Object t, Class<?> type, Type genericType,
                        Annotation[] annotations, MediaType mediaType,
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
        // Collections need no wrapper: they are written as JSON arrays.
        serializer.write(t, entityStream);
    }
}
