/*
 * Reads one DER element and stores it in the field that matches its tag: a SEQUENCE or one of four
 * explicit context tags. Each call fills at most one field, and fields set by earlier calls are
 * kept.
 */
package BrareBex;

class TaggedValue {
  public SequenceValue sequence = null;
  public ExplicitTagValue explicitTag1 = null;
  public ExplicitTagValue explicitTag2 = null;
  public ExplicitTagValue explicitTag3 = null;
  public ExplicitTagValue explicitTag4 = null;

  public void parseTag(DerInput derData) {
    if (!derData.hasData()) {
      return;
    }

    // The tag is read before the branches, so an unknown tag is still consumed while every field
    // stays unchanged.
    int marker = derData.readTag();

    // 48 is a SEQUENCE, 161..164 are the context-specific tags [1]..[4]
    if (marker == 48) {
      this.sequence = new SequenceValue();
      this.sequence.parse(derData);
    }
    else if (marker == 161) {
      this.explicitTag1 = new ExplicitTagValue();
      // Each explicit-tag value gets its own tag number so its parse knows which wrapper it is
      // unwrapping.
      this.explicitTag1.parse(derData, 161);
    }
    else if (marker == 162) {
      this.explicitTag2 = new ExplicitTagValue();
      this.explicitTag2.parse(derData, 162);
    }
    else if (marker == 163) {
      this.explicitTag3 = new ExplicitTagValue();
      this.explicitTag3.parse(derData, 163);
    }
    else if (marker == 164) {
      this.explicitTag4 = new ExplicitTagValue();
      this.explicitTag4.parse(derData, 164);
    }
  }
}
