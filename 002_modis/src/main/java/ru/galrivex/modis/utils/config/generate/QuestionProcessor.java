/*
 * Asks console questions and writes each accepted answer into a configuration that later questions
 * also read. A question node gives a message, one or more property keys, optional validanswer
 * lists and optional if nodes. The current value of the first key is offered as the default, and
 * the prompt repeats until processAnswer accepts a value. The accepted value is then stored under
 * every listed key, and matching if messages are printed.
 */
package ru.galrivex.modis.utils.config.generate;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.SubnodeConfiguration;

public class QuestionProcessor {
	private static final String MESSAGE = "message";
	private static final String PROPERTY = "property";
	
	private static final String IF = "if";
	private static final String ANSWER = "answer";
	private static final String VALID = "validanswer";
	private static final String ITEM = "item";
	
	/**
	 * Read for defaults and written with answers, so a question sees values set by earlier
	 * questions that share this object.
	 */
	private HierarchicalConfiguration configToUpdate;

	public QuestionProcessor(HierarchicalConfiguration configToUpdate) {
		this.configToUpdate = configToUpdate;
	}
	
	public void processQuestion(HierarchicalConfiguration question) throws IOException {
		String message = question.getString(MESSAGE);
		List<String> propsToUpdate = Arrays.asList(question.getStringArray(PROPERTY));
		if (propsToUpdate.isEmpty()) {
			System.out.println("ERROR: No properties to update!");
			return;
		}
		// Only the first key supplies the default; the other keys are simply overwritten with the
		// same answer.
		String defaultValue = configToUpdate.getString(propsToUpdate.get(0));
		String answer;
		do {
			answer = Utils.readFromConsole(message, defaultValue, "Default: ");
			// readLine returns null at end of input, and throwing here stops the loop from
			// prompting forever.
			if (answer == null) {
				throw new IOException("null instead of String received!");
			}
		} while (!processAnswer(answer, defaultValue, question, propsToUpdate));
	}

	/**
	 * @return {@code true} iff appropriate answer received
	 */
	private boolean processAnswer(String answer, String defaultValue,
			HierarchicalConfiguration question, List<String> propsToUpdate) {
		// An empty line accepts the default, e.g. default "8080" plus Enter stores "8080".
		String toUse = answer.isEmpty() ? defaultValue : answer;
		if (!isValidAnswer(toUse, question)) {
			System.out.println("Invalid answer!");
			System.out.println();
			return false;
		}
		System.out.println("Using value: " + toUse);
		// updating properties according to answered value
		for (String property : propsToUpdate) {
			configToUpdate.setProperty(property, toUse);
		}
		// printing special message if it exists
		postAnswerMessage(toUse, question);
		System.out.println();
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private void postAnswerMessage(String toUse, HierarchicalConfiguration question) {
		// Each if node whose answer attribute equals the value, ignoring case, prints its own
		// text, so an answer of "Y" triggers if answer="y".
		for (SubnodeConfiguration ifNode : (List<SubnodeConfiguration>) (List) question.configurationsAt(IF)) {
			if (ifNode.getString(Utils.getAttribute(ANSWER)).equalsIgnoreCase(toUse)) {
				System.out.println(ifNode.getString(""));
			}
		}
	}
	
	/**
	 * The value must appear in every validanswer group; with no groups, any value is accepted.
	 */
	private boolean isValidAnswer(String toUse, HierarchicalConfiguration question) {
		boolean validAnswer = true;
		for (HierarchicalConfiguration validAnswers : question.configurationsAt(VALID)) {
			validAnswer &= checkValidAnswer(toUse, validAnswers);
		}
		return validAnswer;
	}
	
	private boolean checkValidAnswer(String toUse, HierarchicalConfiguration validAnswers) {
		// Case-sensitive exact match, unlike the if-node matching.
		Set<String> items = new HashSet<String>(Arrays.asList(validAnswers.getStringArray(ITEM)));
		return items.contains(toUse);
	}
}
