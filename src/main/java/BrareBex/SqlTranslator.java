// Stand-in for the vendor's SQL translator component (not rebuilt): it only keeps settings; nothing is translated, sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded SQL translator (keyword suppression, space mode, line separator, return
 * suppression, punctuation mode); its owner reads them back by name with translate.
 */
class SqlTranslator extends ComponentSettings
{
  boolean genericProperties;

  SqlTranslator(SchemaReportSink listener, Object source)
  {
  }

  public void setKeywordSuppression(boolean value) { set("KeywordSuppression", value); }

  public void setSpaceMode(int value) { set("SpaceMode", value); }

  public void setLineSeparator(int value) { set("LineSeparator", value); }

  public void setReturnSuppression(boolean value) { set("ReturnSuppression", value); }

  public void setPunctuationMode(int value) { set("PunctuationMode", value); }

  public String translate(String name) { return resolve(name); }
}
