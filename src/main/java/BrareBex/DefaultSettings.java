/*
 * Sets the inherited size fields to key maximum 256, key 168, block 128.
 */
package BrareBex;

/**
Default size settings.
*/
public class DefaultSettings extends SizeSettings {
  public DefaultSettings() {
    maxKeyLength = 256;
    keyLength = 168;
    blockLength = 128;
  }
}
