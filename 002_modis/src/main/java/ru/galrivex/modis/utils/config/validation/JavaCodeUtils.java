package ru.galrivex.modis.utils.config.validation;

import java.lang.annotation.Annotation;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.NotFoundException;

/**
 * This class is intended for finding information in compiled Java classes.
 *
 */
class JavaCodeUtils {
	/**
	 * Returns value in field of given class by its name.
	 *
	 * @param clazz
	 * 			field class name
	 * @param field
	 * 			field name
	 * @return field constant value, or {@code null} if field can't be found or is not {@code static
	 * 			final String}
	 */
	protected static String getConstantValue(final String clazz, final String field) {
		CtClass cc = null;
		// The shared default pool is used, and every class is detached afterwards so that repeated
		// lookups do not keep classes cached in it.
		final ClassPool pool = ClassPool.getDefault();
		try {
			cc = pool.get(clazz);
			final CtField fld = cc.getField(field);
			// Only the declared type is checked. getConstantValue returns null for a non-final or
			// non-constant field, and that null is returned as is.
			if (fld.getType().getName().equals(String.class.getName())) {
				return (String) fld.getConstantValue();
			} else {
				return null;
			}
		} catch (NotFoundException e) {
			return null;
		} finally {
			if (cc != null) {
				cc.detach();
			}
		}
	}

	/**
	 * Tests, whether specified class contains {@code static final String} field with specified
	 * annotation and value.
	 *
	 * @param clazz
	 *            fully qualified name of a class to search field in
	 * @param requiredValue
	 *            required constant value of the field
	 * @param annotation
	 *            annotation the field must have
	 * @return {@code true} iff this class contains a field with given value
	 */
	protected static boolean containsConstantFieldWithValue(final String clazz,
	                                                        final String requiredValue,
			                                                final Class<? extends Annotation> annotation) {
		final ClassPool pool = ClassPool.getDefault();
		CtClass cc = null;
		try {
			cc = pool.get(clazz);
			final CtField[] fields = cc.getDeclaredFields();
			for (CtField fld : fields) {
				// Only fields with a compile-time constant value are considered, which in practice
				// means static final fields with a literal initializer.
				final Object value = fld.getConstantValue();
				if (value == null || !(value instanceof String)) {
					continue;
				}
				final String strValue = (String) value;
				if (strValue.equals(requiredValue) && hasAnnotation(fld, annotation)) {
					return true;
				}
			}
			return false;
		} catch (NotFoundException e) {
			return false;
		} finally {
			if (cc != null) {
				cc.detach();
			}
		}
	}

	/**
	 * Checks whether field has specified annotation.
	 *
	 * @param field
	 *            field to check
	 * @param annotation
	 *            annotation to search
	 *
	 * @return {@code true}, iff field has specified annotation
	 */
	private static boolean hasAnnotation(final CtField field,
			final Class<? extends Annotation> annotation) {
		try {
			// An annotation class that cannot be loaded counts as absent.
			return field.getAnnotation(annotation) != null;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Tests whether specified class has {@code annotation}.
	 *
	 * @param clazz
	 *            class to check
	 * @param annotation
	 *            annotation to search
	 * @return {@code true}, iff class {@code clazz} has annotation {@code annotation}
	 */
	public static boolean hasClassAnnotation(final String clazz,
			final Class<? extends Annotation> annotation) {
		final ClassPool pool = ClassPool.getDefault();
		CtClass cc = null;
		try {
			// Both a missing class and an annotation that cannot be loaded give false.
			cc = pool.getCtClass(clazz);
			return cc.getAnnotation(annotation) != null;
		} catch (NotFoundException e) { // NOPMD
			return false;
		} catch (ClassNotFoundException e) { // NOPMD
			return false;
		} finally {
			if (cc != null) {
				cc.detach();
			}
		}
	}
}
