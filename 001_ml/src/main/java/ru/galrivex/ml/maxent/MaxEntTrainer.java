/*
 * Trains a maximum-entropy classifier from a labelled dataset. Each instance becomes an OpenNLP
 * event whose outcome is a string code for its label, and the events are collected and fed to GIS
 * training. getPredictor wraps the resulting model together with the code-to-label map. The label
 * maps and the model are shared between train and getPredictor, so train must run before
 * getPredictor.
 */
package ru.galrivex.ml.maxent;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import opennlp.maxent.GIS;
import opennlp.model.Event;
import opennlp.model.EventStream;
import opennlp.model.OnePassRealValueDataIndexer;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

public final class MaxEntTrainer<L> implements IConfidenceClassifierTrainer<L> {
	
    private static final long serialVersionUID = -1794869863478991373L;
	
    private final static int DEFAULT_ITERATIONS_NUMBER = 64;
    private final int numberOfIterations;
    /**
     * Codes are handed out as "0", "1", and so on in first-seen order, and the two maps are
     * inverses of each other.
     */
    private final Map<String, L> stringToLabel = new HashMap<>();
    private final Map<L, String> labelToString = new HashMap<>();

    private MaxEntModel model = null;

    public MaxEntTrainer() {
        this(DEFAULT_ITERATIONS_NUMBER);
    }

    public MaxEntTrainer(int numberOfIterations) {
        this.numberOfIterations = numberOfIterations;
    }

    @Override
    public void train(ILabelledInstance<L> precedent) throws TrainingException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void train(ILabeledDataset<L> dataset) throws TrainingException {
        try (Stream<ILabelledInstance<L>> instancesStream = dataset.stream()) {
            // Collecting into a list drains the dataset stream while it is open, and the list is
            // then walked once by the event stream in trainModel.
            Collection<Event> events = instancesStream.map(instance -> toEvent(instance)).collect(Collectors.toList());
            model = trainModel(events);
        }
    }

    private Event toEvent(ILabelledInstance<L> instance) {
        MaxEntHelper.MaxEntInstance maxEntInstance = MaxEntHelper.toMaxEntInstance(instance);
        String label = getLabel(instance);
        return new Event(label, maxEntInstance.getFeatures(), maxEntInstance.getValues());
    }

    private String getLabel(ILabelledInstance<L> instance) {
        // Locking keeps both maps in step if the dataset stream maps instances in parallel.
        // Example: labels spam, ham, spam get codes "0", "1", "0".
        synchronized (labelToString) {
            String label = labelToString.get(instance.getLabel());
            if (label == null) {
                label = String.valueOf(labelToString.size());
                labelToString.put(instance.getLabel(), label);
                stringToLabel.put(label, instance.getLabel());
            }
            return label;
        }
    }

    private MaxEntModel trainModel(Collection<Event> events) {
        Iterator<Event> eventsIterator = events.iterator();
        EventStream eventsStream = new EventStream() {
            @Override
            public Event next() {
                return eventsIterator.next();
            }

            @Override
            public boolean hasNext() {
                return eventsIterator.hasNext();
            }
        };
        try {
            // A cutoff of 0 keeps every predicate however rarely it occurs, and GIS runs the
            // configured number of iterations, 64 by default.
            return new MaxEntModel(GIS.trainModel(numberOfIterations, new OnePassRealValueDataIndexer(eventsStream, 0)));
        } catch (IOException e) {
            throw new TrainingException(e);
        }
    }

    @Override
    public MaxEntAdapter<L> getPredictor() {
        if (model == null) {
            throw new IllegalStateException("Model has not been trained yet!");
        }
        // The adapter copies the code-to-label map, so a later training run does not change
        // predictors already handed out.
        return new MaxEntAdapter<>(model, stringToLabel);
    }

}
