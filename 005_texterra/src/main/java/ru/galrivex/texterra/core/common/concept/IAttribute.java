package ru.galrivex.texterra.core.common.concept;

import java.io.Serializable;

/**
 * Interface defines contof entities which are concept attributes. To realize
 * new attributes one should add new final class extending IAttribute without
 * any other interfaces except IAttribute.
 * 
 */
public interface IAttribute extends Serializable, Cloneable {
	/**
	 * Returns clone object of the given object..
	 * 
	 * @return IAttribute.
	 */
	public IAttribute clone();
}
