/*
 * Range-encodes bits into an OutputStream. setStream and init must come first; encodeBit and
 * encodeDirectBits then narrow range and raise low, and shiftLow moves finished bytes out,
 * handling carries. flushBytes writes the remaining bytes at the end.
 */
package BrareBex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Range coder encoder.
 * 
 * This class implements probability-based entropy coding of single bits
 * and of direct (fixed-probability) bits.
 * 
 * The encoder also provides price calculation methods to estimate the size
 * of encoded data without actually performing the encoding operation.
 */
public class RangeEncoder {

    long low;
    int range;
    int cacheSize;
    int cache;
    long processedSize;
    OutputStream out;

    private static final int[] PRICES;
    
    static {
        int i;
        int bits = 9;
        // PRICES[i] approximates the cost of a bit of probability i/512 in 1/64-bit units: i=256
        // gives 64 (one bit), i=1 gives 576 (nine bits), and i=511 gives 0.
        PRICES = new int[1 << bits];
        for (int j = bits - 1; j >= 0; j--) {
            int start = 1 << (bits - j - 1);
            int end   = 1 << (bits - j);
            for (i = start; i < end; i++) {
                PRICES[i] = (j << 6) + (((end - i) << 6) >>> (bits - j - 1));
            }
        }
    }
    
    public void setStream(OutputStream stream) {
    	out = stream; 
    }
    
    public void releaseStream() {
    	out = null; 
    }
    
    public void init() {
    	processedSize = 0;
        low = 0;
        range = -1;
        cacheSize = 1;
        cache = 0;
    }
    
    public void flushStream() throws IOException {
    	out.flush(); 
    }
    
    public void flushBytes() throws IOException {
        for (int i = 0; i < 5; i++)
            shiftLow();
    }
    
    public void shiftLow() throws IOException {
        int low2 = (int)(low >>> 32);

        // A carry out of bit 32, or a top byte below 0xFF, settles the cached byte: it is written
        // plus the carry, then any pending 0xFF bytes, which a carry turns into 0x00. A 0xFF top
        // byte with no carry is only counted.
        if (low2 != 0 || low < 0xFF000000L) {
            processedSize += cacheSize;
            int temp = cache;

            do {
                out.write(temp + low2);
                temp = 0xFF;
            } while (--cacheSize != 0);

            cache = (int)low >>> 24;
        }

	        cacheSize++;
	        low = (low & 0x00FFFFFF) << 8;
    }
    
    public void encodeDirectBits(int value, int count) throws IOException {
        for (int i = count - 1; i >= 0; i--) {
            range >>>= 1;
            
        	if (((value >>> i) & 1) == 1) {
                low += range; 
            }
            
            if ((range & 0xFF000000) == 0) {
                range <<= 8;
                shiftLow();
            }
        }
    }
    
    public long getProcessedSize() {
        // Adds the pending cache bytes and the four bytes still held in low.
        return processedSize + cacheSize + 4;
    }
    
    public static void initProbs(short[] probs) {
        for (int i = 0; i < probs.length; i++)
            probs[i] = 1024;
    }
    
    public void encodeBit(short[] probs, int index, int symbol) throws IOException {
        short prob = probs[index];
        // Probabilities are 11-bit, with 2048 meaning a certain zero. Starting from 1024, a 0
        // moves the probability to 1056 and a 1 moves it to 992.
        int newBound = (range >>> 11) * prob;
        
        if (symbol == 0) {
            range = newBound;
            probs[index] = (short)(prob + ((2048 - prob) >>> 5));
        } else {
            low += newBound & 0xFFFFFFFFL;
            range -= newBound;
            probs[index] = (short)(prob - (prob >>> 5));
        }
        
        if ((range & 0xFF000000) == 0) {
            range <<= 8;
            shiftLow();
        }
    }
    
    public static int getPrice(int prob, int symbol) {
        // For symbol 1 the masked value is 2048 - prob, and for symbol 0 it is prob; both are then
        // scaled to the 9-bit table index.
        return PRICES[(((prob - symbol) ^ (-symbol)) & 0x7ff) >>> 2];
    }
    
    public static int getPrice0(int prob) {
        return PRICES[prob >>> 2];
    }
    
    public static int getPrice1(int prob) {
        return PRICES[(2048 - prob) >>> 2];
    }
}
