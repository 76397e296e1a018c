package ru.galrivex.texterra.core.nlp.annotators.dmb;

import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Disambiguator that selects the {@link Frame} {@link Concept} meaning with the highest commonness.
 * The dependence between frames is ignored.
 */
public final class MostCommonSenseDisambiguator implements ISerializableAnnotator<DisambiguatedPhrase> {
    /** UID used for serialization of instances of this class. */
    private static final long serialVersionUID = -5619030440756732037L;

    @Override
    public Collection<DisambiguatedPhrase> annotate(final INLPDocument doc) {
        // One disambiguated phrase is produced per frame, ignoring neighbouring frames.
        return doc.getAnnotations(Frame.class).stream()
                .map(frame -> new DisambiguatedPhrase(frame, frame.getMeanings().stream()
                        .max(new ByCommonnessComparator(frame))
                        .get()))
                .collect(Collectors.toList());
    }

    /**
     * {@link Comparator} that compares {@link Concept}s according
     * to their commonness provided by {@link Frame#getMeaningCommonness(Concept)}.
     */
    private static final class ByCommonnessComparator implements Comparator<Concept> {
        /** Frame which is used as the source of the information about commonness of meanings. */
        private final Frame frame;

        /** Construct a comparator with a given frame.
         * @param frame the frame which is used as the source of the information about
         *          commonness of meanings
         */
        public ByCommonnessComparator(final Frame frame) {
            this.frame = frame;
        }

        @Override
        public int compare(final Concept one, final Concept another) {
            // Double.compare orders NaN above every other value, so a NaN commonness would win the
            // max.
            return Double.compare(frame.getMeaningCommonness(one), frame.getMeaningCommonness(another));
        }
    }
}
