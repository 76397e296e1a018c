package ru.galrivex.modis.utils.config.validation;

import java.lang.annotation.Annotation;
import java.util.Iterator;

import ru.galrivex.modis.utils.config.MultiSourceConfiguration;

/**
 * This is an implementation of {@link ConfigurationValidator}, which checks all the configuration
 * variables names in given configuration to be a fields with
 * {@link ConfigurationProperty} annotation.
 *
 * This validator will not check properties of the classes, that MAY have properties in
 * configuration files, but MUST NOT have constant field NAME constant to be {@link ConfigurationProperty}.
 *
 * To mark such classes, add {@link HasOptionalProperties} annotation to them.
 *
 *
 */
public class InCodeConfigurationPropertiesValidator extends ConfigurationValidator {

	/**
	 * Public constructor, {@code fail} flag is set to {@code false}.
	 *
	 * @param configuration
	 *            configuration to validate
	 */
	public InCodeConfigurationPropertiesValidator(final MultiSourceConfiguration configuration) {
		super(configuration);
	}

	@Override
	public boolean validate() {
		// Each key must have the form "<fully qualified class>.<field value>" and is split at its
		// last dot.
		Iterator<String> keys = config.getKeys();
		while (keys.hasNext()) {
			String key = keys.next();
			int lastPointIndex = key.lastIndexOf('.');
			// A key without a dot gives -1 here, and substring then throws
			// StringIndexOutOfBoundsException.
			String classPart = key.substring(0, lastPointIndex);
			// A class that cannot be loaded counts as having no annotation, so its keys are still
			// checked and fail.
			if (JavaCodeUtils.hasClassAnnotation(classPart, HasOptionalProperties.class)) {
				// class may contain key, missing in code
				continue;
			}
			// For example, "a.b.C.size" gives class "a.b.C" and value "size".
			String variablePart = key.substring(lastPointIndex + 1);
			// The match is on the constant value, not on the field name, and the field must carry
			// the annotation.
			if (!validateField(classPart, variablePart, ConfigurationProperty.class)) {
				logError("Could not find appropriate field for configuration property!"
						+ "\n\tConfiguration property: " + key
						+ "\n\tClass: " + classPart + "\n\tProperty (required field value): "
						+ variablePart + "\nCheck, that it exists, is declared as"
						+ " 'final static String' and has appropriate annotation", null);
			}
		}
		return !isFailed();
	}

	/**
	 *
	 * @param clazz
	 * 				class name
	 * @param fieldValue
	 * 				required field value
	 * @return true, if class contains necessary field
	 */
	private boolean validateField(final String clazz, final String fieldValue, Class<? extends Annotation> annotation) {
		return JavaCodeUtils.containsConstantFieldWithValue(clazz, fieldValue, annotation);
	}

}
