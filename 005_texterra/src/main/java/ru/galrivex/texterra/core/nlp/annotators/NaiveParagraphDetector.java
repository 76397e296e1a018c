package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;

/**
 * A simple algorithm of paragraph detection. Treats 
 * the previous line break is a paragraph end marker and 
 * the subsequent line break as a paragraph begin marker.
 * 
 */
public final class NaiveParagraphDetector implements ISerializableAnnotator<Paragraph> {

	private static final long serialVersionUID = -3864131847162126301L;
	
	private static final Pattern lineFeedPattern = Pattern.compile("\\n+");

	@Override
	public Collection<Paragraph> annotate(INLPDocument doc) {
		List<Paragraph> result = new LinkedList<>();
		
		String text = doc.getText();
		
		Matcher lineFeedMatcher = lineFeedPattern.matcher(text);
		// A run of consecutive line feeds counts as one break, so blank lines never yield extra
		// paragraphs. For "a\n\nb" the matches cover [1,3), giving paragraphs [0,1) and [3,4).
		int start = 0;
		while (lineFeedMatcher.find()) {
			addParagraph(result, doc, start, lineFeedMatcher.start());
			
			start = lineFeedMatcher.end();
		}
		
		// Adds the tail after the last break; for empty text or text ending in line feeds this
		// range is empty and skipped.
		addParagraph(result, doc, start, text.length());
		
		return result;
	}
	
	private void addParagraph(List<Paragraph> result, INLPDocument doc, int start, int end) {
		// Drops empty ranges, e.g. a break at offset 0.
		if (end > start) {
			result.add(new Paragraph(doc, start, end));
		}
	}

}
