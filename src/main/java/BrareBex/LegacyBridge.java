/*
 * Declares a package-private subclass of BaseBridge that adds no members.
 */
package BrareBex;

class LegacyBridge extends BaseBridge
{
}
