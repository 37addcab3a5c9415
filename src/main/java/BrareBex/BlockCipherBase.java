package BrareBex;

/**
 * Base of the block cipher cores that work on a block in place with an expanded key.
 */
public abstract class BlockCipherBase
{
}
