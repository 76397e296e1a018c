/*
 * A dense vector of doubles, read by index or whole.
 */
package ru.galrivex.texterra.core.nlp.datamodel.embedding;

public interface IVector {
	int size();
	double getValue(int index);
	double[] getValues();	
}
