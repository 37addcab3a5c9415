package BrareBex;

public interface ValueResolver
{
    String resolveValue(final ConfigSource source, final String[] keys) throws EvalException;
}
