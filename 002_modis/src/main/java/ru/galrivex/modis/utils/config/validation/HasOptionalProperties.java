package ru.galrivex.modis.utils.config.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for classes, that may have optional properties, so we can't use knowledge of them in
 * {@link InCodeConfigurationPropertiesValidator}.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HasOptionalProperties {
}
