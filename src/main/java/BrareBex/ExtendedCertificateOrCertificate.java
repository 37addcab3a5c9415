package BrareBex;

class ExtendedCertificateOrCertificate extends Asn1Element
{
      SequenceType sequenceChoice;
      TaggedType taggedChoice;
      ExplicitType explicitChoice;
      ByteQueue encodedBytes;
      private boolean choiceSelected;
      
      public ExtendedCertificateOrCertificate() {
          this.sequenceChoice = null;
          this.taggedChoice = null;
          this.explicitChoice = null;
          this.encodedBytes = new ByteQueue(0);
          this.choiceSelected = false;
      }
      
      @Override
      public void encode(final DerOutput ro) throws DriverException {
          if (this.sequenceChoice != null || this.taggedChoice != null) {
              if (this.sequenceChoice != null) {
                  this.sequenceChoice.encode(ro);
              }
              else if (this.taggedChoice != null) {
                  this.taggedChoice.encode(ro);
              }
              return;
          }
          throw new DriverException(226, "None of the choices were specified in ExtendedCertificateOrCertificate.");
      }
      
      @Override
      public int decode(final byte[] bytes, int index) {
          if (this.complete) {
              return index;
          }
          final int initial = index;
          if (this.sequenceChoice != null && this.sequenceChoice.complete) {
              this.sequenceChoice = null;
          }
          if (this.taggedChoice != null && this.taggedChoice.complete) {
              this.taggedChoice = null;
          }
          if (!this.choiceSelected) {
              if (index >= bytes.length) {
                  this.encodedBytes.appendRange(bytes, initial, index);
                  return index;
              }
              // The leading tag decides which choice is present.
              if (this.tagAt(bytes, index) == 160) {
                  this.taggedChoice = new TaggedType();
                  this.choiceSelected = true;
              }
              else if (this.tagAt(bytes, index) == 48) {
                  this.sequenceChoice = new SequenceType();
                  this.choiceSelected = true;
              }
              else {
                  if (this.tagAt(bytes, index) != 161) {
                      throw new DriverException(222, "Unrecognized ASN type found in ExtendedCertificateOrCertificate.");
                  }
                  this.explicitChoice = new ExplicitType();
                  this.choiceSelected = true;
              }
          }
          if (this.taggedChoice != null) {
              index = this.taggedChoice.decode(bytes, index);
              this.tag = this.taggedChoice.tag;
              this.length = this.taggedChoice.length;
              this.complete = this.taggedChoice.complete;
          }
          else if (this.sequenceChoice != null) {
              index = this.sequenceChoice.decode(bytes, index);
              this.tag = this.sequenceChoice.tag;
              this.length = this.sequenceChoice.length;
              this.complete = this.sequenceChoice.complete;
          }
          else if (this.explicitChoice != null) {
              index = this.explicitChoice.decode(bytes, index);
              this.tag = this.explicitChoice.tag;
              this.length = this.explicitChoice.length;
              this.complete = this.explicitChoice.complete;
          }
          this.encodedBytes.appendRange(bytes, initial, index);
          return index;
      }
      
      @Override
      public byte[] getEncoded() {
          if (this.complete && this.encodedBytes.length() > 0) {
              return this.encodedBytes.toByteArray();
          }
          return super.getEncoded();
      }
  }
