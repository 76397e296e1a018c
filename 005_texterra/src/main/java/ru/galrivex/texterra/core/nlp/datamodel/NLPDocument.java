package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.storage.HierarchicInstancesSortedStorage;
import ru.galrivex.texterra.core.nlp.serializers.simple.SimpleSerializer;

/**
 * Annotable text document with different types of annotations of its fragments. Annotations may belong to any class that implements {@link IAnnotation} interface. All annotations associated with a document are
 * stored in a hierarchic sorted storage.
 */
@Root
@Order(elements = {"text", "annotations"})
public final class NLPDocument implements INLPDocument, Serializable {
	private static final long serialVersionUID = 6617524625033330761L;

	/**
	 * Annotations comparator based on default AnnotationsComparator.
	 */
	public static final AnnotationsComparator annotationsComparator = new AnnotationsComparator();

	/**
	 * The original document fragment.
	 */
	private final String text;

	/**
	 * Storage of annotation for this document, sorted in annotations comparator order.
	 */
	private final HierarchicInstancesSortedStorage<IAnnotation> storage;

	/**
	 * Creates new document on the basis of passed text fragment and storage. The passed storage is used as the document storage.
	 * 
	 * @param text the whole document contents
	 * @param storage existing sorted storage to use within new document
	 */
	NLPDocument(String text, HierarchicInstancesSortedStorage<IAnnotation> storage) {
		// The storage is shared, not copied, so only package code that owns a fresh storage should
		// call this.
		this.text = text;
		this.storage = storage;
	}

	NLPDocument(NLPDocument other) {
		// The copy shares the same storage instance with the source document.
		this(other.text, other.storage);
	}

	/**
	 * Creates new document on the basis of passed text fragment.
	 * 
	 * @param text the whole document contents
	 */
	public NLPDocument(String text) {
		this(text, new HierarchicInstancesSortedStorage<IAnnotation>(IAnnotation.class, annotationsComparator));
	}

	/**
	 * Simple deserialization constructor.
	 * 
	 * @param text the whole document contents
	 * @param annotations list of document's annotations
	 */
	NLPDocument(@Element(name = "text") String text, @ElementList(name = "annotations") List<IAnnotation> annotations) {
		// simple annotations deserialization
		HierarchicInstancesSortedStorage<IAnnotation> newStorage = new HierarchicInstancesSortedStorage<>(IAnnotation.class, annotationsComparator);
		// Annotations are re-sorted by the comparator on insert, so the order in the serialized
		// list does not matter.
		newStorage.addInstances(annotations);

		this.text = text;
		this.storage = newStorage;
	}

	@Override
	public INLPDocument withoutAnnotations() {
		// The new document has the same text and an empty storage of its own.
		return new NLPDocument(this.text);
	}

	@Override
	public <T extends IAnnotation> List<T> getAnnotations(Class<T> annotationClass) {
		return storage.getInstances(annotationClass);
	}

	@Override
	public <T extends IAnnotation> List<T> getInRelationAnnotations(IAnnotation baseAnnotation, IAnnotationRelation relation, Class<T> annotationClass) {
		List<T> result = new ArrayList<>();
		for (T annotation : getAnnotations(annotationClass)) {
			if (relation.areInRelation(baseAnnotation, annotation)) {
				result.add(annotation);
			}
		}
		return result;
	}

	@Override
	public NLPDocument withAnnotations(Collection<? extends IAnnotation> newAnnotations) {
		// Copies the storage before adding, so the original document is never changed; the
		// returned document is a new one.
		HierarchicInstancesSortedStorage<IAnnotation> newStorage = new HierarchicInstancesSortedStorage<>(storage);
		newStorage.addInstances(newAnnotations);
		return new NLPDocument(text, newStorage);
	}

	/**
	 * Returns text of the document.
	 * 
	 * @return document text
	 */
	@Override
	public final String getText() {
		return text;
	}

	/**
	 * Returns normalized text of the original document for serializer.
	 * 
	 * @return normalized text
	 */
	@Element(name = "text")
	private final String getNormalizedText() {
		// The serializer writes normalized text, while getText returns the raw text, so a round
		// trip may not restore the exact string.
		return SimpleSerializer.getNormalizedString(text);
	}

	/**
	 * Returns all annotations associated with a document for serializer.
	 * 
	 * @return all annotations of the document
	 */
	@ElementList
	private final List<IAnnotation> getAnnotations() {
		return getAnnotations(IAnnotation.class);
	}

	@Override
	public <T extends IAnnotation> boolean hasAnnotations(Class<T> annotationClass) {
		return storage.hasInstances(annotationClass);
	}

	@Override
	public Set<Class<? extends IAnnotation>> getAnnotationsTypes() {
		return storage.getInstancesClasses();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof here, unlike the value classes, but the class is final, so only
		// NLPDocument instances can match.
		if (!(obj instanceof NLPDocument))
			return false;
		NLPDocument other = (NLPDocument) obj;
		if (storage == null) {
			if (other.storage != null)
				return false;
		} else if (!storage.equals(other.storage))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the text only, which keeps equal documents equal in hash, since equals also
		// requires equal text.
		return text == null ? 0 : text.hashCode();
	}
}
