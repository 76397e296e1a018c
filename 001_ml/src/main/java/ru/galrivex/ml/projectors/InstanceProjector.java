package ru.galrivex.ml.projectors;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.Instance;
import ru.galrivex.ml.prediction.converted.IInstanceConverter;

/**
 * <p>
 * Класс, реализующий интерфейс IInstanceConverter и преназначенный для
 * "проекции" входящего объекта {@link Instance} на множество полей
 * {@link Feature}.
 * </p>
 * <p>
 *
 */
public final class InstanceProjector implements IInstanceConverter {
    private static final long serialVersionUID = -3681939587467405972L;
    private final Set<Feature> selectedFeatures;

    /**
     * <p>
     * "проецирует" входящий объект {@link IInstance} на
     * selectedFeatures{@link Feature}.
     * </p>
     * <p>
     *
     * @param selectedFeatures Множество полей в объекте.
     */
    public InstanceProjector(Set<Feature> selectedFeatures) {
        // Defensive copy, so later changes to the caller's set do not alter the projection.
        this.selectedFeatures = new HashSet<>(selectedFeatures);
    }

    /**
     * <p>
     * Метод, выполняющий проекцию исходного объекта на поля, заданные в
     * конструкторе {@link InstanceProjector}.
     * </p>
     * <p>
     *
     * @param instance входящий объект.
     * @return IInstance c объектом, исключающими поля, отсутствующие в
     * selectedFeatures.
     */
    @Override
    public IInstance convert(IInstance instance) {
        // Features not in the selected set are dropped; selected features absent from the instance
        // are simply not added. Collectors.toMap throws on a null value, so a null feature value
        // here fails.
        return new Instance(instance.getId(),
                            instance.getFeaturesValues().entrySet().stream()
                                    .filter(entry -> selectedFeatures.contains(entry.getKey()))
                                    .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));
    }
}
