package BrareBex;

import java.util.Vector;

public class ScopeStack {

  private Vector<TreeEntry> entries;
  private int top = -1;
  private boolean defaultFlag = true;

  /**
   * Constructs an instance of this class.
   */
  public ScopeStack() {
    this.entries = new Vector<TreeEntry>();
    this.top = -1;
  }

  public boolean isEmpty() {
    return this.top < 0;
  }

  public int size() {
    return this.top + 1;
  }

  public void push(final String value) {
    this.entries.add(new TreeEntry(value, defaultFlag));
    this.top += 1;
  }

  public void pop() throws EvalException {
    this.entries.get(this.top).close();
    this.entries.remove(this.top);
    this.top -= 1;
  }

  public boolean hasTop() {
    if (this.top < 0) {
      return false;
    } else {
      return this.entries.get(this.top).isActive();
    }
  }

  public boolean contains(String name) {
    for (int i = 0; i <= this.top; i++) {
      if (this.entries.get(i).getName().equals(name)) {
        return true;
      }
    }

    return false;
  }

  public String peek() {
    return this.entries.get(this.top).getName();
  }

  public String toStringTop() {
    return this.entries.get(this.top).toString();
  }

  public void end(final String alias, final int index) throws EvalException {
    this.entries.get(index).end(alias);
  }

  public void endAll(final String alias) throws EvalException {
    for (int i = 0; i <= this.top; i++) {
      this.entries.get(i).end(alias);
    }
  }

  public void clearAll() throws EvalException {
    for (int i = 0; i <= this.top; i++) {
      this.entries.get(i).clear();
    }
  }

  public void addPropertyAll(final String tagName, final String propName) throws EvalException {
    for (int i = 0; i <= this.top; i++) {
      this.entries.get(i).addProperty(tagName, propName);
    }
  }

  public void addProperty(final String tagName, final String propName, final int index) throws EvalException {
    this.entries.get(index).addProperty(tagName, propName);
  }

  public void removeTagAll(final String tagName) throws EvalException {
    for (int i = 0; i <= this.top; i++) {
      this.entries.get(i).removeTag(tagName);
    }
  }

  private int cursor = 0;

  /**
   * Appends text to the element each entry has open.
   */
  public void appendText(final String text) {
    for (int i = 0; i <= this.top; i++) {
      this.entries.get(i).appendValue(text);
    }
  }

  /**
   * Opens an element of the given name in the entry at index.
   */
  public void setName(final String name, final int index) {
    this.entries.get(index).writeValue(name);
  }

  /**
   * Moves the cursor to the first entry; getKey/getValue read the entry under it.
   */
  public void rewind() {
    this.cursor = 0;
  }

  public boolean hasNext() {
    return this.cursor <= this.top;
  }

  public void next() {
    this.cursor++;
  }

  /** The name of the entry under the cursor. */
  public String getKey() {
    return this.entries.get(this.cursor).getName();
  }

  /** The text recorded by the entry under the cursor. */
  public String getValue() {
    return this.entries.get(this.cursor).toString();
  }
}
