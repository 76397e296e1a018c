/*
 * A labelled dataset over an immutable snapshot taken at construction from a list, an iterable or
 * another labelled dataset. Each stream() call returns a new stream over the snapshot, so the
 * default helpers can run repeatedly. ImmutableList.copyOf throws NullPointerException on null
 * elements.
 */
package ru.galrivex.ml.datamodel;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
* Реализация помеченного датасета.
* 
* Никаких стандартных операций, основная задача - обёртка над списком.
*
 */
public class ListLabelledDataset<LabelType> implements ILabeledDataset<LabelType> {

	private final List<ILabelledInstance<LabelType>> list;
	
	/**
	 * создаётся из списка
	 */
	public ListLabelledDataset(List<ILabelledInstance<LabelType>> data) {
		list = ImmutableList.copyOf(data);
	}
	
	public ListLabelledDataset(Iterable<ILabelledInstance<LabelType>> data) {
		this.list = ImmutableList.copyOf(data);
	}
	
	public ListLabelledDataset(ILabeledDataset<LabelType> data) {
		// The source stream is read once here and closed by try-with-resources after copying.
		try (Stream<ILabelledInstance<LabelType>> stream = data.stream()) {
			this.list = ImmutableList.copyOf(stream.collect(Collectors.toList()));
		}
	}

	/**
	 * возвращает лежащий под капотом список
	 */
	public List<ILabelledInstance<LabelType>> getList() {
		return list;
	}

	@Override
	public Stream<ILabelledInstance<LabelType>> stream() {
		return list.stream();
	}

}
