package BrareBex;

public class ProcessingException
  extends EvalException
{
} // class ProcessingException

// ----- End of File -----
