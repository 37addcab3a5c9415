package BrareBex;

public class KafkaEscaper extends BaseFunction implements Function
  {
      @Override
      public String escapeIdentifier(String value, String[] args) throws EvalException
      {
          return StringUtils.escapeName(value);
      }
  }
