package BrareBex;

/**
 * Converts a byte array into a string made of "0x" followed by the encoder's output. Null gives
 * null, and any other type raises a STMT-category error that names the value's class.
 */
class HexStringConverter
  implements ValueConverter
{
  private final DefaultPolicy encoder;

  public HexStringConverter(DefaultPolicy encoder)
  {
    this.encoder = encoder;
  }

  @Override
  public Object convertToHex(Object value, ConverterHost context) throws Exception
  {
    if (value == null) {
      return null;
    }
    if ((value instanceof byte[]))
    {
      try {
        return "0x" + this.encoder.encode(value);
      }
      catch (Exception exception) {
        // An encoder failure is rewrapped in the STMT category, so callers see one error kind.
        throw ErrorFactory.wrap(exception, ErrorCategory.STMT);
      }
    }
    throw ErrorFactory.create(ErrorCategory.STMT, "Could not cast the value to string with \"" + value.getClass().getName() + "\".");
  }
}
