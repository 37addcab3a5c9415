package BrareBex;

class CharFlags {

  /**
   * Indicates if a value is required.
   */
  private boolean required;

  /**
   * Indicates if the value is nullable.
   */
  private boolean nullable;

  /**
   * This character's symbol.
   */
  private char symbol;

  /**
   * Creates a new CharFlags object.
   *
   * @param symbol    the character
   * @param required  the required flag
   * @param nullable  the nullable flag
   */
  public CharFlags(char symbol, boolean required, boolean nullable) {
    this.symbol = symbol;
    this.nullable = nullable;
    this.required = required;
  }

  /**
   * Returns the symbol.
   *
   * @return the symbol
   */
  public char getSymbol() {
    return symbol;
  }

  /**
   * Returns the nullable flag.
   *
   * @return the nullable flag
   */
  public boolean isNullable() {
    return nullable;
  }

  /**
   * Returns the required flag.
   *
   * @return the required flag
   */
  public boolean isRequired() {
    return required;
  }

}
