package ru.galrivex.modis.utils.collections;

/**
 * A data structure designed for accessing the {@link String}s by integer id.
 * @see #add(String)
 * @see #get(int)
 */
public class StringById
{
	public final static String empty = null;

	/**
	 * All strings are concatenated; string n spans offset[n] up to offset[n+1].
	 */
	StringBuilder buffer;
    int[] offset;
    final int maxLength;
    int currentPosition = 0;

    /**
     * Constructor.
     * @param strings - an upper bound for the number of contained {@link String}'s. 
     * @param length - an upper bound for the total length of contained {@link String}'s.
     */
    public StringById(int strings, int length)
    {
        // One extra slot holds the end offset of the last string. Example: 2 strings need offsets
        // [0, 3, 5] for "abc" and "de".
        offset = new int[strings + 1 + currentPosition];
        buffer = new StringBuilder(length);
        maxLength = length;
    }

    /**
     * Adds the {@link String} into the structure.
     * @param string - the {@link String} to add into the structure.
     * @return the assigned id. Note that the id is not guaranteed to be the same in case of several invocations with the very same parameter.
     * 
     * @see #get(int)
     * @see #currentPosition
     * @see #offset
     * @see #buffer
     */
    public int add(String string)
    {
        // Each call stores a new copy, so adding the same string twice gives two ids. More adds
        // than the strings bound throws ArrayIndexOutOfBoundsException.
        int result = currentPosition;
        offset[currentPosition] = buffer.length();
        buffer.append(string);
        currentPosition++;
        offset[currentPosition] = buffer.length();
        return result;
    }

    /**
     * Must be invoked after all the {@link String}'s have been{@link #add(String)}ed and before any calls to the {@link #get(int)}.
     */
    public void finish()
    {
        buffer.trimToSize();
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    /**
     * It is not recommended to invoke the function during the array filling.
     */
    public int getCurrentLength()
    {
        return buffer.length();
    }

    /**
     * It is not recommended to invoke the function during the array filling.
     */
    public int getCurrentSize()
    {
        return currentPosition;
    }

    /**
     * Returns the {@link String} by the number.
     * @return the {@link String} associated with the given id. Returns the static final {@link #empty} if there is no such string.
     */
    public String get(int n)
    {
        // Ids outside 0 to currentPosition-1 yield empty, which is null.
        if(0<=n && n<currentPosition) // if this is an existing id
        	return buffer.substring(offset[n], offset[n + 1]);
    	else return empty;
    }

}
