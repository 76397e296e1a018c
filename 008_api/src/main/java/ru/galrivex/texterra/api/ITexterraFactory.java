package ru.galrivex.texterra.api;

import ru.galrivex.texterra.core.configuration.TexterraConfiguration;

/**
 * A family of {@link Texterra} objects.
 */
public interface ITexterraFactory {

	/**
	 * Creates {@link Texterra} in the default scope.
	 * @return the requested {@link Texterra}
	 * @throws TexterraConfigException if {@link Texterra} instantiation fails
	 */
	default Texterra createDefault() {
		// Overriding only createNamed is enough; the default scope is just the NO_SCOPE value.
		return createNamed(TexterraConfiguration.NO_SCOPE);
	}

	/**
	 * Creates {@link Texterra} in the specified scope.
	 * @param scope the scope with which to search for configuration parameters
	 * @return the requested {@link Texterra}
	 * @throws TexterraConfigException if {@link Texterra} instantiation fails
	 */
	Texterra createNamed(String scope);

}
