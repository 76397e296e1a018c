package ru.galrivex.texterra.api.kbm;

import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;

/**
 * A family of {@link TexterraKBM} objects.
 */
public interface ITexterraKBMFactory {

	/**
	 * Creates {@link TexterraKBM} in the default scope.
	 * @return the requested {@link TexterraKBM}
	 * @throws TexterraConfigException if {@link TexterraKBM} instantiation fails
	 */
	default TexterraKBM createDefault() {
		// Implementations need only createNamed; the default scope maps to NO_SCOPE.
		return createNamed(TexterraConfiguration.NO_SCOPE);
	}

	/**
	 * Creates {@link TexterraKBM} in the specified scope.
	 * @param scope the scope with which to search for configuration parameters
	 * @return the requested {@link TexterraKBM}
	 * @throws TexterraConfigException if {@link TexterraKBM} instantiation fails
	 */
	TexterraKBM createNamed(String scope);

}
