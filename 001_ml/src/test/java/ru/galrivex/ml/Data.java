/*
 * Builds small test datasets: inst turns alternating name/value arguments into an Instance with a
 * fresh id, lab wraps that instance with a label, and set gathers labelled instances into a list
 * dataset. Ids come from one static counter shared by every call, so instances built in one run
 * get distinct ids such as i0, i1, i2.
 */
package ru.galrivex.ml;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.Instance;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.datamodel.identification.StringIdFactory;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.ValueFactory;

/**
 * Small hand-made data for the tests: instances from name/value pairs (features of type ANY).
 */
public final class Data {

    private static int ids;

    private Data() {
    }

    public static IInstance inst(Object... nameValues) {
        Map<Feature, IValue> values = new LinkedHashMap<>();
        // Steps by two: nameValues[i] is the feature name and nameValues[i + 1] its value; an odd
        // count makes the last name read past the end of the array and throw.
        for (int i = 0; i < nameValues.length; i += 2) {
            values.put(new Feature((String) nameValues[i]), ValueFactory.makeIValue(nameValues[i + 1]));
        }
        return new Instance(StringIdFactory.getInstanceId("i" + ids++), values);
    }

    public static <L> ILabelledInstance<L> lab(L label, Object... nameValues) {
        return new LabelledInstance<>(inst(nameValues), label);
    }

    @SafeVarargs
    public static <L> ListLabelledDataset<L> set(ILabelledInstance<L>... instances) {
        return new ListLabelledDataset<>(Arrays.asList(instances));
    }

    /** Two classes split by the line x = y: "pos" below it, "neg" above it. */
    public static ListLabelledDataset<String> xy() {
        return set(lab("pos", "x", 2.0, "y", 0.0), lab("pos", "x", 3.0, "y", 1.0), lab("pos", "x", 2.5, "y", 0.5),
                lab("pos", "x", 3.0, "y", 0.0), lab("neg", "x", 0.0, "y", 2.0), lab("neg", "x", 1.0, "y", 3.0),
                lab("neg", "x", 0.5, "y", 2.5), lab("neg", "x", 0.0, "y", 3.0));
    }
}
