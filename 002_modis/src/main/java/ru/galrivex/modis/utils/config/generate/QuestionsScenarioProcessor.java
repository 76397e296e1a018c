/*
 * Runs every question child of a scenario node, in document order, through one QuestionProcessor.
 * All answers therefore land in the same configuration, and an IOException from any question stops
 * the remaining ones.
 */
package ru.galrivex.modis.utils.config.generate;

import java.io.IOException;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.SubnodeConfiguration;

/**
 * Processor for the scenario of questions.
 * 
 * Takes scenario and asks questions one-by-one through the {@link QuestionProcessor}.
 * 
 */
public class QuestionsScenarioProcessor {
	
	private static final String QUESTION = "question";
	
	private HierarchicalConfiguration configToUpdate;

	public QuestionsScenarioProcessor(HierarchicalConfiguration configToUpdate) {
		this.configToUpdate = configToUpdate;
	}

	@SuppressWarnings("unchecked")
	public void processScenario(HierarchicalConfiguration scenario) throws IOException {
		QuestionProcessor qProc = new QuestionProcessor(configToUpdate);
		// The cast through a raw List lets the result be iterated as SubnodeConfiguration; the
		// suppressed warning covers it.
		for (SubnodeConfiguration question : (List<SubnodeConfiguration>) (List) scenario.configurationsAt(QUESTION)) {
			qProc.processQuestion(question);
		}
	}
}
