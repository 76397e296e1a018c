package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Annotation that carries a value of type V besides its span; the value is written as the "value"
 * element after the elements of Annotation.
 *
 * @param <V> type of the annotation value
 */
@Root
public class ValuedAnnotation<V> extends Annotation implements IValuedAnnotation<V>
{
    //region private fields
    
    private static final long serialVersionUID = -5253380357440627271L;
    /**
     * The value may be null. equals and hashCode accept a null value, and toString prints "null".
     */
    @Element(name = "value") protected final V value;
    
    //endregion
    
    //region ctors
    
    public ValuedAnnotation(IAnnotation other, V value)
    {
        super(other);
        this.value = value;
    }
    
    public ValuedAnnotation(INLPDocument doc, V value)
    {
        super(doc);
        this.value = value;
    }
    
    public ValuedAnnotation(INLPDocument doc, int start, int end, V value)
    {
        super(doc, start, end);
        this.value = value;
    }
    
    public ValuedAnnotation(String text, V value)
    {
        super(text);
        this.value = value;
    }
    
    /**
     * Simple XML matches these parameter element names to the written elements to rebuild an
     * annotation. Each name must stay equal to the element it reads, or stored XML no longer
     * loads.
     */
    public ValuedAnnotation( @Element(name = "annotatedText") String text
                   , @Element(name = "start") int start
                   , @Element(name = "end") int end
                   , @Element(name = "value") V value
                   )
    {
        super(text, start, end);
        this.value = value;
    }
    
    //endregion
    
    //region IValuedAnnotation implementation
    
    @Override
    public V getValue() {
        return value;
    }
    
	/**
	 * Adds the value to the hash of Annotation, which matches equals, since equals compares values
	 * too.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Annotation.equals already demands the exact same class, so the cast below is safe.
		if (!super.equals(obj)) {
			return false;
		}
		ValuedAnnotation<?> other = (ValuedAnnotation<?>) obj;
		// Two null values count as equal.
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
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
			.append(", value=").append(value)
			.append("]");
		
		return builder.toString();
	}
	
    //endregion
	
}
