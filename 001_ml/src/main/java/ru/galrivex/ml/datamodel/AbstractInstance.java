/*
 * Base for instances that keeps only the id given at construction; subclasses supply the features
 * and the rest of IInstance.
 */
package ru.galrivex.ml.datamodel;

import ru.galrivex.ml.datamodel.identification.IInstanceId;

/**
* Базовый инстанс: хранит только id, признаки задают наследники.
*
 */

public abstract class AbstractInstance implements IInstance {

	private static final long serialVersionUID = 2580825200325965858L;
	private final IInstanceId id;

	protected AbstractInstance(IInstanceId id) {
		this.id = id;
	}

	@Override
	public IInstanceId getId() {
		return id;
	}

}
