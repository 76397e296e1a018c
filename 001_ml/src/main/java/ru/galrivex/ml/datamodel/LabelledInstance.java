package ru.galrivex.ml.datamodel;

import java.util.Map;

import ru.galrivex.ml.datamodel.identification.IInstanceId;
import ru.galrivex.ml.datamodel.value.IValue;

/**
* Помеченный инстанс: инстанс и присвоенная ему метка.
*
* Id and features are read from the wrapped instance, which is not copied.
*
* @param <LabelType> тип метки
*/
public class LabelledInstance<LabelType> implements ILabelledInstance<LabelType> {

	/**
	 * There is no equals or hashCode override, so two wrappers with the same instance and label
	 * are still distinct objects.
	 */
	private static final long serialVersionUID = -259014975651273686L;
	private final IInstance instance;
	private final LabelType label;

	/**
	 * Neither argument is checked; a null instance fails only when its id or features are first
	 * asked for.
	 */
	public LabelledInstance(IInstance instance, LabelType label) {
		this.instance = instance;
		this.label = label;
	}

	@Override
	public LabelType getLabel() {
		return label;
	}

	@Override
	public IInstanceId getId() {
		return instance.getId();
	}

	@Override
	public boolean hasFeature(Feature feature) {
		return instance.hasFeature(feature);
	}

	@Override
	public IValue getFeatureValue(Feature feature) {
		return instance.getFeatureValue(feature);
	}

	@Override
	public Map<Feature, IValue> getFeaturesValues() {
		return instance.getFeaturesValues();
	}

	@Override
	public String toString() {
		// The label comes first, then the wrapped instance's own text.
		return "LabelledInstance[label=" + label + ", " + instance + "]";
	}

}
