package ru.galrivex.modis.utils.config.validation;

import com.impetus.annovention.ClasspathDiscoverer;
import com.impetus.annovention.Discoverer;
import com.impetus.annovention.listener.FieldAnnotationDiscoveryListener;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

import ru.galrivex.modis.utils.config.MultiSourceConfiguration;

/**
 * This is an implementation of {@link ConfigurationValidator}, which checks all the configuration
 * variables names, declared in source code with {@link ConfigurationProperty},
 * to be in configuration properties files.
 * 
 *
 */
public class ConfigurationFilesValidator extends ConfigurationValidator {
	/**
	 * String array with supported annotations names, only {@link ConfigurationProperty} for this
	 * implementation.
	 */
	private final String[] supportedAnnotations = {ConfigurationProperty.class.getName()};

	/** Package name prefixes of the classes to validate. */
	private final List<String> packagePrefixes;

	/**
	 * Validates all the classes with respect to specified configuration.
	 *
	 * @param config
	 * 		configuration to validate
	 */
	@Deprecated
	public ConfigurationFilesValidator(final MultiSourceConfiguration config) {
		// An empty prefix matches every class name, so this constructor validates all annotated
		// fields found on the classpath.
		this(config, "");
	}

	/**
	 * Creates {@link ConfigurationFilesValidator} with configuration and package prefix.
	 *
	 * @param config
	 * 		configuration to check
	 * @param prefix
	 * 		prefix for package name (we validate only the classes from this package or it's
	 *      subpackages)
	 */
	public ConfigurationFilesValidator(final MultiSourceConfiguration config, final String prefix) {
		this(config, Arrays.asList(prefix));
	}

	/**
	 * Creates {@link ConfigurationFilesValidator} with configuration and package prefixes.
	 *
	 * @param config
	 * 		configuration to check
	 * @param prefixes
	 * 		prefixes for package names (we validate only the classes from this this package or it's
	 *      subpackages)
	 */
	public ConfigurationFilesValidator(final MultiSourceConfiguration config,
	                                   final List<String> prefixes) {
		super(config);
		packagePrefixes = prefixes;
	}

	@Override
	public boolean validate() {
		// The scan covers the whole classpath and reports each field annotated with a supported
		// annotation to the listener. Failures are collected through logError, not thrown.
		final Discoverer discoverer = new ClasspathDiscoverer();
        discoverer.addAnnotationListener(new PropertiesListener());
		discoverer.discover();
        return !isFailed();
	}

	/**
	 * Class, that performs checking on configuration and field value.
	 *
	 */
	private class PropertiesListener implements FieldAnnotationDiscoveryListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void discovered(final String clazz, final String field,
                                     final String annotation) {
			final Logger logger = Logger.getLogger(getClass());
			// class name and field name also used for error-messages
			if (!annotation.equals(ConfigurationProperty.class.getName())) {
				logger.warn("Unsupported annotation type: " + annotation);
				return;
			}
			// Fields in classes outside every package prefix are skipped silently.
			if (!classMustBeValidated(clazz)) {
				return;
			}
            // Null means the field is missing or is not a String constant. This is reported as an
            // error, and the property check is skipped.
            final String varName = JavaCodeUtils.getConstantValue(clazz, field);
            if (varName == null) {
                logError("Value is not found for field! \n\tClass: " + clazz
                        + "\n\tField: " + field + "\n\tCheck, that class and field exist; field is"
                        + " declared as 'static final String'", null);
                return;
            }
            // The field value is the property name, looked up together with the declaring class
            // name.
            if (!config.containsProperty(clazz, varName)) {
                logError("Property not found in configuration! \n\tClass: " + clazz
                        + "\n\tField: " + field + "\n\tProperty (field value): "
                        + varName, null);
            }
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final String[] supportedAnnotations() {
			return supportedAnnotations;
		}

		/**
		 *
		 * @param clazz
		 * 			class to check
		 * @return true, if class should be validated
		 */
		private boolean classMustBeValidated(final String clazz) {
			// This is a plain string prefix test, so the prefix "a.b" also matches a class in
			// package "a.bc".
			for (final String prefix : packagePrefixes) {
				if (clazz.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}

	}

}
