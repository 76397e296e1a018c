package ru.galrivex.ml.datamodel;

import java.util.AbstractSequentialList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
* Абстрактная реализация датасета. Является списком с дополнительными методами.
*
 */

public abstract class AbstractDataset<I extends IInstance> extends AbstractSequentialList<I> {
	public abstract Set<Feature> getFeatureSet();
	
	/**
	 * получить множество признаков, по которым можно извлечь данные из датасета
	 */
	protected Set<Feature> getFeatureSet(List<? extends IInstance> list) {
		// Union of features over all instances, so a feature present in only one instance is still
		// included.
		Set<Feature> result = new HashSet<>();
		for(IInstance instance : list) {
			result.addAll(instance.getFeaturesValues().keySet());
		}
		return result;
	}
}
