package BrareBex;

/**
 * One formatter of a format chain: the first formats an item's value (type 2) or a feed value (type 4), or formats
 * with a named formatter; the others apply to the result of the one before.
 */
interface ValueFormatter {
   String formatItem(FormatContext context, MaskItem item, boolean internal, String value, int type) throws OAuthException;

   String formatWith(FormatContext context, String formatter, String value) throws OAuthException;

   String apply(FormatContext context, String value) throws OAuthException;
}
