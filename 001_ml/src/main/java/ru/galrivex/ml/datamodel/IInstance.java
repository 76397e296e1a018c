package ru.galrivex.ml.datamodel;

import java.io.Serializable;
import java.util.Map;

import ru.galrivex.ml.datamodel.identification.IInstanceId;
import ru.galrivex.ml.datamodel.value.IValue;

/**
* Интерфейс инстанса датасета.
*
 */

public interface IInstance extends Serializable {

	/**
	 * получить id
	 */

	IInstanceId getId();

	/**
	 * проверить, есть ли у инстанса данный признак
	 */

	boolean hasFeature(Feature feature);
	
	/**
	 * получить значение данного признака для данного инстанса
	 */
	IValue getFeatureValue(Feature feature);
	
	/**
	 * получить мапу, в которой по признакам лежат значения
	 */

	Map<Feature, IValue> getFeaturesValues();
	
}
