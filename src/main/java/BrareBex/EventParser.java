// Stand-in for the vendor's EDI event parser component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded event parser (validation, mode, input file, input data); its owner reads them
 * back by name with config.
 */
class EventParser extends ComponentSettings {
  boolean suppressEvents;

  EventParser(ParserEvents listener, Object source) {
  }

  public void setValidate(boolean value) { set("Validate", value); }

  public void setMode(int value) { set("Mode", value); }

  public void setInputFile(String value) { set("InputFile", value); }

  public void setInputData(String value) { set("InputData", value); }

  public String config(String name) { return resolve(name); }
}
