/*
 * Adds no members, so it behaves exactly as FunctionRegistry.
 */
package BrareBex;

public class ExtraFunction extends FunctionRegistry
{
}
