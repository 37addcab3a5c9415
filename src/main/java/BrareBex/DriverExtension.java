/*
 * Package-private interface that adds no members to BaseInterface.
 */
package BrareBex;

interface DriverExtension extends BaseInterface {
}
