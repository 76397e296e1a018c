/*
 * Wraps an iterator of configuration keys and passes on only the keys that don't end in a
 * bracketed "[@...]" attribute segment. It reads one element ahead: the constructor and each
 * next() call store the following non-attribute key in next, so hasNext() only checks it for null.
 */
package ru.galrivex.modis.utils.config;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

/**
 * An iterator that skips attribute entries, returning all others
 */
class AttributesFilteringIterator implements Iterator<String> {
  private static final Pattern attributePattern =
          Pattern.compile("\\[@(?:((?!(?:\\]$)).)*)\\]$", Pattern.DOTALL);

  private Iterator<String> iter;
  private String next;

  public AttributesFilteringIterator(Iterator<String> iter) {
    this.iter = iter;
    this.next = getNextNonAttribute();
  }

  private String getNextNonAttribute() {
    while (iter.hasNext()) {
      String value = iter.next();
      if (!isAttribute(value)) {
        return value;
      }
    }
    return null;
  }

  private boolean isAttribute(String value) {
    return attributePattern.matcher(value).find();
  }

  @Override
  public boolean hasNext() {
    return next != null;
  }

  @Override
  public String next() {
    if (next == null) {
      throw new NoSuchElementException();
    }
    String value = next;
    next = getNextNonAttribute();

    return value;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
