/*
 * Builds an instance id from the raw data's hashCode, so any two raw data objects with equal hash
 * codes get equal ids.
 */
package ru.galrivex.ml.datamodel.identification;

public class HashCodeInstanceIdGeneratingStrategy<RawDataType> implements
        InstanceIdGeneratingStrategy<RawDataType> {

    private static final long serialVersionUID = -4188359045182989312L;

    @Override
    public IInstanceId generate(RawDataType rawData) {
        return new IntInstanceId(rawData.hashCode());
    }

}
