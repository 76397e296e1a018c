package ru.galrivex.texterra.core.nlp.serializers.simple;

import java.util.Map;

import org.simpleframework.xml.strategy.CycleStrategy;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.NodeMap;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * A class for managing serialization of the results of the work of TexTerra pipelines.
 * Strings (except "kbname" nodes on writing) are handled by a cycle strategy,
 * everything else by a tree strategy; the confidence attribute of annotations
 * is dropped on reading.
 */
public class TexterraNLPStrategy implements Strategy {
	
	private static final String CONFIDENCE_ATTRIBUTE = "confidence";
	
	private final CycleStrategy cycleStrategy = new CycleStrategy();
	
	private final TreeStrategy treeStrategy = new TreeStrategy();
	
	@Override
	public Value read(Type type, NodeMap node, Map map) throws Exception {
		// On reading, every String goes through the cycle strategy, with no exception for kbname.
		if (String.class.equals(type.getType())) {
			return cycleStrategy.read(type, node, map);
		} else {
			if(IAnnotation.class.isAssignableFrom(type.getType())) {
				// Removes the confidence attribute before the tree strategy reads the node, so it
				// is never mapped onto the annotation.
				node.remove(CONFIDENCE_ATTRIBUTE);
			}
			
			return treeStrategy.read(type, node, map);
		}
	}

	@Override
	public boolean write(Type type, Object value, NodeMap node, Map map) {
		// kbname is kept out of the cycle strategy, presumably so no reference attributes are
		// added to it. This mirrors how ConceptConverter writes kbname.
		if (String.class.equals(type.getType()) && !node.getName().equals("kbname")) {
			return cycleStrategy.write(type, value, node, map);
		} else {
			return treeStrategy.write(type, value, node, map);
		}
	}
}
