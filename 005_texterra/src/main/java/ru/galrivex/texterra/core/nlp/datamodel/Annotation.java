/*
 * Represents a half-open [start, end) span over a full text, storing the whole text and both
 * offsets rather than the extracted substring. Every constructor funnels into one validating
 * constructor, and getText slices the span on demand. Equality requires the exact class, the same
 * whole text and both offsets. Simple XML writes start, end and a normalized form of the text, and
 * reads them back through the annotated constructor.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.apache.commons.lang.Validate;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.nlp.serializers.simple.SimpleSerializer;

@Root @Order(elements={"start", "end", "annotatedText"})
public class Annotation implements IAnnotation
{
    //region private fields
    
    private static final long serialVersionUID = 2118014455076970228L;
    @Element(name = "start") protected final int start;
    @Element(name = "end") protected final int end;
    // Holds the entire text that the offsets index into; getText derives the span from it.
    protected final String annotatedText;
    
    //endregion
    
    //region ctors
    
    @Element(name = "annotatedText") private final String getNormalizedText()
    {
    	// The annotatedText element is written through this getter, so XML carries the normalized
    	// form rather than the raw field.
    	return SimpleSerializer.getNormalizedString(annotatedText);
    }

    public Annotation( @Element(name = "annotatedText") String text
              , @Element(name = "start") int start
              , @Element(name = "end") int end
              )
    {
        // Checked only with assertions enabled; otherwise a null text fails at text.length() with
        // NullPointerException before any field is set.
        assert text != null;
        // Validate.isTrue throws IllegalArgumentException unless 0 ≤ start ≤ end ≤ text length; an
        // empty span at the very end of the text passes.
        Validate.isTrue(0 <= start, "start should be non-negative.");
        Validate.isTrue(start <= end, "start should less than or equals to end.");
        final int length = text.length();
        Validate.isTrue(start <= length, "start should be less than or equal to text length.");
        Validate.isTrue(end <= length, "end should be less than or equal to text length.");
        this.start = start;
        this.end = end;
        this.annotatedText = text;
    }
    
    public Annotation(String text)
    {
        this(text, 0, text.length());
    }
    
    public Annotation(IAnnotation other)
    {
        this(other.getAnnotatedText(), other.getStart(), other.getEnd());
    }
    
    public Annotation(INLPDocument doc, int start, int end)
    {
        this(doc.getText(), start, end);
    }
    
    public Annotation(INLPDocument doc)
    {
        this(doc.getText());
    }
    
    //endregion
    
    //region IAnnotation implementation

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}
    
    @Override
    public String getAnnotatedText() {
        return annotatedText;
    }
    
    @Override
    public String getText() {
        // For text "hello world" with start 6 and end 11 this returns "world".
        return annotatedText.substring(start, end);
    }
    
	@Override
	public int hashCode() {
		// Hashes only the offsets, which equal annotations always share; for start 2, end 5 the
		// result is 31·(31+5)+2 = 1118.
		final int prime = 31;
		int result = 1;
		result = prime * result + end;
		result = prime * result + start;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if( ! ( obj instanceof IAnnotation)) {
			return false;
		}
        // An exact class match is required, so a subclass such as Capitalisation never equals a
        // plain Annotation with the same span.
        if( ! ( this.getClass().equals(obj.getClass())) ) {
			return false;
		}

		IAnnotation other = (IAnnotation) obj;
		if (annotatedText == null) {
			if (other.getAnnotatedText() != null) {
				return false;
			}
		} else if (!annotatedText.equals(other.getAnnotatedText())) {
			return false;
		}
		if (end != other.getEnd()) {
			return false;
		}
		if (start != other.getStart()) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName()).append(" [text=")
			.append(getAnnotatedTextSnippet())
			.append(", start=").append(start)
			.append(", end=").append(end)
			.append("]");
		
		return builder.toString();
	}
	
	protected String getAnnotatedTextSnippet() {
		// Texts under 40 characters appear whole; a longer one shows its first and last 15
		// characters around "...", so a 100-character text becomes a 33-character snippet.
		if (annotatedText.length() < 40) {
			return annotatedText;
		}
		return annotatedText.substring(0, 15) + "..."
				+ annotatedText.substring(annotatedText.length() - 15);
	}
	
    //endregion
	
}
