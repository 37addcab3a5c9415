package BrareBex;

class BlobParameterHandler extends ParameterHandler {

  byte[] blobData = null;

  @Override
  public void write(DerOutput stream) throws DriverException {
    // si ya hay datos del BLOB se escriben directamente
    if (this.blobData != null) {
      stream.writeBytes(this.blobData, tag);
    } else {
      super.write(stream);
    }
  }

  @Override
  protected int readBlob(final byte[] data, int offset) {
    if (this.size > 0) {
      // copia size bytes de data a partir de offset
      this.blobData = java.util.Arrays.copyOfRange(data, offset, offset + this.size);
    }

    return super.readBlob(data, offset);
  }

}
