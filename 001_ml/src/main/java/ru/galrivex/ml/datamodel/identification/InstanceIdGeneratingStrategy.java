package ru.galrivex.ml.datamodel.identification;

import java.io.Serializable;

/**
 * Serializable so a strategy can be saved together with whatever holds it.
 */
public interface InstanceIdGeneratingStrategy<RawDataType> extends Serializable {
    /**
     * Generate {@link IInstanceId} object using specified raw data.
     * 
     * @param rawData raw data
     * @return generated id. Should not be <code>null</code>.
     */
    public IInstanceId generate(RawDataType rawData);
}
