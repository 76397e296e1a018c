package ru.galrivex.texterra.core.nlp.datamodel.pos.synTagRus;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.pos.MapBasedPOSTagFactory;

/** SynTagRusPOSTagFactory maps string tags of the SynTagRus annotation 
 *  to SynTagRusPOSTag values.
 */
public class SynTagRusPOSTagFactory extends MapBasedPOSTagFactory<SynTagRusPOSTag> {

    private static final long serialVersionUID = 618377293239672141L;
    
    /**
     * Constructs a factory over all SynTagRus tags with NID as the fallback tag.
     */
    public SynTagRusPOSTagFactory() {
        // Unknown tag strings fall back to NID rather than failing.
        super(createTagMap(), SynTagRusPOSTag.NID);
    }
    
    /**
     * Creates tag map that maps String tags to POSTag values
     * @return tag map
     */
    private static Map<String, SynTagRusPOSTag> createTagMap() {
        Map<String, SynTagRusPOSTag> result = new HashMap<>();
        for (SynTagRusPOSTag posTag : SynTagRusPOSTag.values()) {
            // Keys are the enum names, so the map holds exactly one entry per constant and no two
            // constants can collide.
            result.put(posTag.getTag(), posTag);
        }
        return result;
    }

}
