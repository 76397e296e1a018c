/*
 * An unlabelled dataset over an immutable copy of the given list, which both stream() and
 * getList() expose; later changes to the source list are not seen.
 */
package ru.galrivex.ml.datamodel;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.stream.Stream;

public class ListDataset implements IDataset<IInstance> {

	private final List<IInstance> list;

	public ListDataset(List<IInstance> list) {
		this.list = ImmutableList.copyOf(list);
	}

	@Override
	public Stream<IInstance> stream() {
		return list.stream();
	}

	public List<IInstance> getList() {
		return list;
	}
}
