/*
 * Defines a package-private subtype of BaseItem with no members.
 */
package BrareBex;

class SpecialBase extends BaseItem {}
