/*
 * Holds an OpenNLP model and makes it Java-serializable by writing it as a string in the
 * plain-text GIS format and parsing it back on read. eval and getOutcome pass straight through to
 * the wrapped model.
 */
package ru.galrivex.ml.maxent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import opennlp.maxent.io.PlainTextGISModelReader;
import opennlp.maxent.io.PlainTextGISModelWriter;
import opennlp.model.AbstractModel;

final class MaxEntModel implements Serializable {
	
    private static final long serialVersionUID = 4606829838881283783L;

    /**
     * Transient because the library model is not written by default serialization; readObject and
     * writeObject store it and rebuild it.
     */
    private transient AbstractModel model;

    public MaxEntModel(AbstractModel model) {
        this.model = model;
    }

    public double[] eval(String[] features, float[] values) {
        return model.eval(features, values);
    }

    public final String getOutcome(int index) {
        return model.getOutcome(index);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException  {
        stream.defaultReadObject();
        String strModel = (String)stream.readObject();
        model = new PlainTextGISModelReader(new BufferedReader(new StringReader(strModel))).getModel();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        StringWriter writer = new StringWriter(); 
        // Closing the buffered writer flushes its contents into the StringWriter before toString
        // is read; without that, the stored text could be cut short.
        try (BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
            new PlainTextGISModelWriter(model, bufferedWriter).persist();
        }
        
        stream.writeObject(writer.toString());
    }
}
