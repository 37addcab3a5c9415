package BrareBex;

/**
 * A value of a script (a constant or a reference to an item's attribute) resolved against a context.
 */
interface ValueRef {
   String resolve(FormatContext context) throws OAuthException;
}
