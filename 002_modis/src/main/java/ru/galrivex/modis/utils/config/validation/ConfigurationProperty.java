package ru.galrivex.modis.utils.config.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for {@code static final String} fields whose value is the name of a configuration
 * property of the declaring class.
 *
 */
@Target(ElementType.FIELD)
@Retention(value= RetentionPolicy.RUNTIME)
public @interface ConfigurationProperty {
}
