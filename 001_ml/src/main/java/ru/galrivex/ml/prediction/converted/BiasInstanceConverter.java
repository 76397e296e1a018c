package ru.galrivex.ml.prediction.converted;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.Instance;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;

/**
 * <p>
 * Класс, реализующий интерфейс {@link IInstanceConverter} и
 * предназначенный для преобразования входящих значений, добавляя во входной
 * объект {@link ru.galrivex.ml.datamodel.IInstance} поле Bias типа
 * {@link DoubleValue} и добавляя префикс к именам остальных полей.
 * </p>
 * <p>
 *
 */
public final class BiasInstanceConverter implements IInstanceConverter {
    private static final long serialVersionUID = 3627188802190290793L;
    private static final Feature biasFeature = new Feature("bias", Type.DOUBLE);
    private static final String prefix = "_";
    private final double bias;

    /**
     * <p>
     * Создание преобразователя с указанием безразмерного коэффициета (Bias) для
     * полей.
     * </p>
     * <p>
     *
     * @param bias безразмерный коэффициет (Bias).
     */
    public BiasInstanceConverter(double bias) { this.bias = bias; }

    @Override
    public IInstance convert(IInstance instance) {
        // The bias value goes in first; a feature whose prefixed name equals "bias" with DOUBLE
        // type would overwrite it, since "_" is prepended to every original name.
        Map<Feature, IValue> featuresValues = new HashMap<>();
        featuresValues.put(biasFeature, new DoubleValue(bias));

        for (Map.Entry<Feature, IValue> featureValue : instance.getFeaturesValues().entrySet()) {
            Feature feature = featureValue.getKey();
            // Prefixing keeps an original feature named "bias" from colliding with the added bias
            // feature; for example "bias" becomes "_bias".
            String prefixedFeatureName = new StringBuilder((prefix)).append(feature.getName()).toString();
            featuresValues.put(new Feature(prefixedFeatureName, feature.getType()), featureValue.getValue());
        }

        // The id is kept, so the result still matches the source instance; the source map is not
        // modified.
        return new Instance(instance.getId(), featuresValues);
    }
}
