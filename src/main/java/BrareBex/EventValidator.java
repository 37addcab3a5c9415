// Stand-in for the vendor's EDI event validator component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded event validator; its owner reads them back by name with config.
 */
class EventValidator extends ComponentSettings {
  boolean suppressEvents;

  EventValidator(ValidatorListener listener, Object source) {
  }

  public void setValidate(boolean value) { set("Validate", value); }

  public String config(String name) { return resolve(name); }
}
