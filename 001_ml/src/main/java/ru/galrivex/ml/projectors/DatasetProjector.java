package ru.galrivex.ml.projectors;

import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * <p>
 * Класс, предназначенный для создания проекции набора объектов по определенным
 * полям.
 * </p>
 * <p>
 *
 */
public final class DatasetProjector {
    private final InstanceProjector instanceProjector;

    /**
     * <p>
     * При построении {@link DatasetProjector}, требуется задать множество
     * полей, на которые выполняется проекция набора объектов.
     * </p>
     * <p>
     *
     * @param selectedFeatures Множество полей.
     */
    public DatasetProjector(Set<Feature> selectedFeatures) {
        // All projection work is delegated, so the selected set is copied once here.
        instanceProjector = new InstanceProjector(selectedFeatures);
    }

    /**
     * <p>
     * Метод, выполняющий проекцию исходного набора объктов на поля, заданные в
     * конструкторе {@link DatasetProjector}.
     * </p>
     * <p>
     *
     * @param dataset Набор объектов.
     * @return {@link ILabeledDataset} c объектами, исключающими поля,
     * отсутствующие в selectedFeatures.
     */
    public <LabelType> ILabeledDataset<LabelType> project(ILabeledDataset<LabelType> dataset) {
        // Lazy: nothing is projected until the returned dataset is streamed, and every stream()
        // call re-streams and re-projects the source dataset.
        return () -> dataset.stream().map(instance -> instanceProjector.convert(instance));
    }
}
