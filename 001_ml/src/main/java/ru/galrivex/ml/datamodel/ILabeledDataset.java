package ru.galrivex.ml.datamodel;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
* Интерфейс для помеченного датасета (с разметкой).
*
 */

@FunctionalInterface
public interface ILabeledDataset<L> extends IDataset<ILabelledInstance<L>> {

	/**
	 * вспомогательный метод. получение множества меток из датасета
	 */

	default Set<L> getLabelsSet() {
		// Distinct labels; duplicates collapse by the label's equals and hashCode.
		try (Stream<ILabelledInstance<L>> stream = stream()) {
			return stream.
					map(instance -> instance.getLabel()).
					collect(Collectors.toSet());
		}
	}
	
}
