/*
 * Scalar function returning its value through TextUtil.sanitizeName; arguments are ignored.
 */
package BrareBex;

public class KafkaEscaper extends FunctionBase implements ScalarFunctionHandler
  {
      @Override
      public String evaluate(String value, String[] args) throws EvalException
      {
          return TextUtil.sanitizeName(value);
      }
  }
