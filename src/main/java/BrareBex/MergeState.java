package BrareBex;

/**
 * How much of its values a {@link ValueSource} holds: all of them, a part (its lists by path), or none.
 */
enum MergeState
{
    Complete,
    Partial,
    None
}
