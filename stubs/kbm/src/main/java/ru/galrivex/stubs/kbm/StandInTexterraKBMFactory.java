/*
 * Small stand-in for the knowledge base, which is outside this code: the factory that
 * ConfigurableTexterraKBMFactory/factoryType names in the shipped configuration.
 */
package ru.galrivex.stubs.kbm;

import ru.galrivex.texterra.api.kbm.ITexterraKBMFactory;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;

/**
 * Makes a {@link TexterraKBM} whose walker, similarity computer and representation are computed
 * from the data file {@value KnowledgeBase#DATA_FILE} beside this class. The scope is not used.
 */
public final class StandInTexterraKBMFactory implements ITexterraKBMFactory {

    @Override
    public TexterraKBM createNamed(String scope) {
        KnowledgeBase kb = KnowledgeBase.load();
        return new TexterraKBM(new StandInKBWalker(kb), new StandInSimilarityComputer(kb), new StandInRepresentation(kb));
    }
}
