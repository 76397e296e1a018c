/*
 * JAX-RS writer that serializes response entities to XML with the serializer from
 * SimpleSerializerFactory. isWriteable accepts an entity only when its class, a collection's
 * element type, or both a map's key and value types are assignable to a class in a fixed list.
 * writeTo then wraps collections in Elements and maps in Entries, so each is written under a
 * single root element, and writes anything else as it is.
 */
package ru.galrivex.texterra.core.rest.io;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer;
import ru.galrivex.texterra.core.ekb.similarity.FullSimilarityGraph;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.core.nlp.serializers.simple.SimpleSerializerFactory;
import ru.galrivex.texterra.core.rest.ekb.ConceptResource;
import ru.galrivex.texterra.core.rest.ekb.ConceptsSimilarityResource;

@Produces({MediaType.APPLICATION_XML})
public class XmlMessageBodyWriter implements MessageBodyWriter<Object> {
	// Matched with isAssignableFrom, so subtypes count too: Integer passes through Number, and any
	// IAnnotation implementation passes through IAnnotation.
	private static final Set<Class<?>> classes = new HashSet<>();
	static {
		classes.add(INLPDocument.class);
		classes.add(IAnnotation.class);
		classes.add(AttributedConcept.class);
		classes.add(Concept.class);
		classes.add(IAttribute.class);
		classes.add(String.class);
		classes.add(Number.class);
		classes.add(FullSimilarityGraph.class);
		classes.add(ISimilarityComputer.ConceptWithSimilarity.class);
		classes.add(ConceptResource.Size.class);
		classes.add(ConceptsSimilarityResource.RelatednessToContext.class);
		classes.add(ConceptsSimilarityResource.VirtualArticlesSimilarity.class);
		classes.add(ConceptsSimilarityResource.AllPairsSimilarity.class);
	}

	// With @Root and an inline @ElementList, each item is written directly under the root element,
	// with no extra element around the list; the annotated constructor parameter lets Simple build
	// the object when reading.
	@Root
	public static class Elements<T> {
        @ElementList(inline = true)
        private final List<T> elements;
        
        public Elements(@ElementList(inline = true) List<T> elements) {
            this.elements = elements;
        }
        
        public List<T> getElements() {
            return elements;
        }
    }

	// Map counterpart of Elements: the entries are written inline under the root element.
	@Root
	public static class Entries{
		@ElementMap(inline = true)
		public Map<?, ?> map;

		public Entries(@ElementMap(inline = true) Map<?, ?> map) {
			this.map = map;
		}
	}

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        if (Collection.class.isAssignableFrom(type)) {
            // genericType is expected to be a ParameterizedType whose first argument is the
            // element type, so List<Concept> is checked as Concept.
            Type collectionParameterType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            return supports(collectionParameterType);
        } else if (Map.class.isAssignableFrom(type)) {
			Type[] parameterTypes = ((ParameterizedType) genericType).getActualTypeArguments();
        	Type keyParameterType = parameterTypes[0];
			Type valueParameterType = parameterTypes[1];
			return supports(keyParameterType) && supports(valueParameterType);
		} else {
            return supports(type);
        }
    }
    
    // For List<List<Concept>> the element type is itself parameterized, so this check fails and
    // the writer declines the entity.
    private boolean supports(Type type) {
        // only plain classes are supported, not parameterized or wildcard types
        return (type instanceof Class<?>) && supports((Class<?>) type);
    }
    
    private boolean supports(Class<?> type) {
        for (Class<?> c: classes) {
            if (c.isAssignableFrom(type)) return true;
        }
        return false;
    }

    @Override
    public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Returning -1 tells the JAX-RS runtime that the length is not known in advance.
        return -1;
    }

    private final ISerializer serializer;

    public XmlMessageBodyWriter() {
        // One serializer is created per writer instance and reused for every writeTo call.
        this.serializer = new SimpleSerializerFactory().create();
    }

    @Override
    public void writeTo(Object t, Class<?> type, Type genericType, 
    		            Annotation[] annotations, MediaType mediaType, 
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
        if (Collection.class.isAssignableFrom(type))
            serializer.write(new Elements<>(new ArrayList<>((Collection<?>) t)), entityStream);
        else if (Map.class.isAssignableFrom(type))
			serializer.write(new Entries((Map<?, ?>) t), entityStream);
		else
			serializer.write(t, entityStream);
    }
}
