package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * IAnnotation, which has value filled with multiple annotations.
 */
@Deprecated
public class MultiAnnotation extends ValuedAnnotation<MultiAnnotation.MultiValue> {
	private static final long serialVersionUID = -5620686893974902555L;

	/**
	 * Value for multi annotation that can contain annotations of different classes for any annotation.
	 */
	public static class MultiValue {
		private final Map<Class<? extends IAnnotation>, IAnnotation> storage;


		/**
		 * @param storage map of annotations by class. Class is key, annotation is its value.
		 */
		public MultiValue(Map<Class<? extends IAnnotation>, IAnnotation> storage) {
			// The map is kept by reference, not copied, so later changes made through the caller's
			// map show up in this value and in its hash code.
			this.storage = storage;
		}

		/**
		 * Returns true if there is an value of an annotation of provided class.
		 * 
		 * @param key class to check
		 * @return true if there is an value of an annotation of provided class
		 */
		public boolean containsKey(Class<? extends IAnnotation> key) {
			return storage.containsKey(key);
		}

		/**
		 * Returns value of an annotation of provided class, {@code null} if there is no such instance.
		 * 
		 * @param key class to check
		 * @return value of an annotation of provided class
		 */
		@SuppressWarnings("unchecked")
		public <A extends IAnnotation> A get(Class<A> key) {
			// The cast is unchecked, so a map entry stored under a class key with an instance of
			// another type only fails where the caller uses the result.
			return (A) storage.get(key);
		}

		/**
		 * Returns classes that are keys for annotations in this class.
		 * 
		 * @return classes (keys) set
		 */
		public Set<Class<? extends IAnnotation>> keySet() {
			// This is a read-only view, not a snapshot, so it follows later changes to the backing
			// map.
			return Collections.unmodifiableSet(storage.keySet());
		}

		/**
		 * Returns internal storage map of this object (immutable).
		 * 
		 * @return internal storage map
		 */
		public Map<Class<? extends IAnnotation>, IAnnotation> getMap() {
			return Collections.unmodifiableMap(storage);
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The hash comes from the map alone, so two values with equal maps hash alike whatever
			// annotations hold them.
			result = prime * result + ((storage == null) ? 0 : storage.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class match, so a subclass instance never equals a plain MultiValue even with
			// the same map.
			if (getClass() != obj.getClass())
				return false;
			MultiValue other = (MultiValue) obj;
			if (storage == null) {
				if (other.storage != null)
					return false;
			} else if (!storage.equals(other.storage))
				return false;
			return true;
		}
	}

	public MultiAnnotation(IAnnotation other, MultiValue value) {
		super(other, value);
		// Every constructor rejects a value whose map has no keys; a null value fails here too,
		// when keySet is called.
		Validate.notEmpty(value.keySet());
	}

	public MultiAnnotation(INLPDocument doc, MultiValue value) {
		super(doc, value);
		Validate.notEmpty(value.keySet());
	}

	public MultiAnnotation(INLPDocument doc, int start, int end, MultiValue value) {
		super(doc, start, end, value);
		Validate.notEmpty(value.keySet());
	}

	public MultiAnnotation(String text, MultiValue value) {
		super(text, value);
		Validate.notEmpty(value.keySet());
	}

	public MultiAnnotation(String text, int start, int end, MultiValue value) {
		super(text, start, end, value);
		Validate.notEmpty(value.keySet());
	}

	/**
	 * Returns value of an annotation of provided class found in internal storage, {@code null} if there is no such instance.
	 * 
	 * @param type value of an which type to get
	 * @return value of an annotation of provided class
	 */
	public <A extends IAnnotation> A getAnnotation(Class<A> type) {
		// Returns null both when the class is absent and when it is mapped to null; use
		// hasAnnotation to tell them apart.
		return getValue().<A>get(type);
	}

	/**
	 * Returns true if there is an value of an annotation of provided class.
	 * 
	 * @param type value of an which type to get
	 * @return true if there is an value of an annotation of provided class
	 */
	public <A extends IAnnotation> boolean hasAnnotation(Class<A> type) {
		return getValue().containsKey(type);
	}
}
