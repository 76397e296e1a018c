package ru.galrivex.ml.datamodel;

/**
* Помеченный инстанс. 
* 
* Экземпляр помеченного признака, и присвоенный ему класс:
* используется для обучения.
*
* @param <LabelType> тип метки
*/
public interface ILabelledInstance<LabelType> extends IInstance {
	/**
	 * получает класс (метку)
	 */
	LabelType getLabel();
}
