package BrareBex;

class SessionFilterExpression extends BaseWriter {

  /**
   * Constructs an instance of this class.
   */
  public SessionFilterExpression() {
    this.setDescriptor(ulongValue(40L));
    this.setFormatCode(192);
  }

  public void addString(final String text) {
    this.setElement(stringValue(text), '\u0000');
  }

  public void addLong(final long value) {
    this.setElement(longValue(value), '\u0001');
  }

  public void addSelector(final String text) {
    this.setElement(selectorFor(text), '\u0007');
  }

  public void addSessionFilter(final String text) {
    this.setElement(sessionFilterFor(text), '\u0007');
  }

  private BaseWriter selectorFor(final String source) {
    BaseWriter container = new BaseWriter();
    container.setFormatCode(193);

    container.setElement(symbolValue("selector"), (char) 0);

    BaseWriter local = stringValue(source);
    local.setDescriptor(ulongValue(77567109365764L));
    container.setElement(local, (char) 1);

    return container;
  }

  private BaseWriter sessionFilterFor(final String source) {
    BaseWriter container = new BaseWriter();
    container.setFormatCode(193);
    
    container.setElement(symbolValue("com.microsoft:session-filter"), (char) 0);
    container.setElement(stringValue(source), (char) 1);
    
    return container;
  }

}
