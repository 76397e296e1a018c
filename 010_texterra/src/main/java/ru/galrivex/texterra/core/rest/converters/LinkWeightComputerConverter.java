/*
 * Lets a parameter choose an ILinkWeightComputer by the upper-case keys MAX, MIN, AVG or SUM, or
 * by a fully qualified class name, through InstanceConverter. For example, "AVG" produces a new
 * AvgLinkWeightComputer.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.core.ekb.similarity.linkweight.AvgLinkWeightComputer;
import ru.galrivex.texterra.core.ekb.similarity.linkweight.MaxLinkWeightComputer;
import ru.galrivex.texterra.core.ekb.similarity.linkweight.MinLinkWeightComputer;
import ru.galrivex.texterra.core.ekb.similarity.linkweight.SumLinkWeightComputer;

public class LinkWeightComputerConverter extends InstanceConverter<ILinkWeightComputer>  {
	
    /**
     * Filled once when the class loads and shared by every converter instance. Keys are
     * case-sensitive, so "avg" is not found here and is tried as a class name instead.
     */
    private final static Map<String, Class<? extends ILinkWeightComputer>> shortNames;

    static {
        shortNames = new HashMap<String, Class<? extends ILinkWeightComputer>>();
        shortNames.put("MAX", MaxLinkWeightComputer.class);
        shortNames.put("MIN", MinLinkWeightComputer.class);
        shortNames.put("AVG", AvgLinkWeightComputer.class);
        shortNames.put("SUM", SumLinkWeightComputer.class);
    }
	
	public LinkWeightComputerConverter() {
		super(ILinkWeightComputer.class, shortNames);
	}
	
}
