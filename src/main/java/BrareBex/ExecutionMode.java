package BrareBex;

/**
 * How much of the request chain a connection builds (ProviderRegistry.buildPipeline).
 */
public enum ExecutionMode {
    STANDARD,
    EXTENDED
}
