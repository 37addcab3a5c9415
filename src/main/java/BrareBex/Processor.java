package BrareBex;

/**
 * A template tag that runs in a processing context.
 */
interface Processor
{
  void process(ProcessContext context) throws EvalException;
}
