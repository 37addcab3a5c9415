package BrareBex;

/**
 * The context in which a ClassResolver resolves names.
 */
interface ResolverContext {
}
