package BrareBex;

/**
 * Decoder that decrypts a buffer using a code table built from key data.
 */
class TableDecoder extends BlockCipher {
		
	private int[] codeTable = new int[120];
	private int tablePos = 10;

	private int size = 16;

/**
 * Initializes the decoder with the specified key data.
 * 
 * @param key Key data used for initializing the code table.
 * @param content Buffer containing bytes to be decrypted.
 */
TableDecoder(byte[] key, byte[] content, int dataType, int length, int dataSize, 
    int offset) {
 
 super(content, dataSize, dataSize, dataType, length, offset);

 size = dataSize;

 // Modes 3 and 4 fill the code table through the other table slot.
 if (operation != 4 && operation != 3) {
  tablePos = TableCodec.buildCodeTable(key, dataSize, new int[120], codeTable);
 } else {
  tablePos = TableCodec.buildCodeTable(key, dataSize, codeTable, new int[120]);
 }
 
 hasKey = true;
 hasIv = true;
} 


/**
 * Decrypts all bytes in an input buffer. 
 * 
 */
@Override
protected void processBlock() throws Exception {
 
 if (operation != 4 && operation != 3) {
  TableCodec.decodeBlock(block, codeTable, tablePos, size);
 } else {
  TableCodec.applyCodeTable(block, codeTable, tablePos, size);      
 }
}


}
