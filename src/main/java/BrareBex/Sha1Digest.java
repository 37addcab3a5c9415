/*
 * Incremental SHA-1 digest. hashCore copies input into a 64-byte buffer and compresses each full
 * block into a five-word chaining state. hashFinal appends the standard padding and 64-bit
 * big-endian bit count, then emits the 20-byte digest. Both entry points throw unless
 * CryptoBase.allowWeakAlgorithms is set. After hashFinal the finished flag stops re-padding, so
 * new input needs initialize first.
 */
package BrareBex;

public class Sha1Digest extends HashEngine {

    private static final int[] roundConstants = { 0x5a827999, 0x6ed9eba1, 0x8f1bbcdc, 0xca62c1d6 };

    /**
     * Only the first five entries are ever read or written; they hold the chaining values A to E.
     */
    private int[] state = new int[20];

    /**
     * Number of bytes currently waiting in buffer, from 0 to 64; processBlock resets it to 0.
     */
    private int bufferOffset = 0;

    private byte[] buffer = new byte[64];

    /**
     * Together with bitCountLow this forms a 64-bit message length in bits, with the low word
     * treated as unsigned.
     */
    private int bitCountHigh = 0;

    private int bitCountLow = 0;

    private boolean finished = false;

    private int[] words = new int[80];

    public Sha1Digest() {
        this.hashSizeValue = 160;
        this.initialize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copying every field into a fresh instance lets a caller hash a shared prefix once and
        // then finish several copies independently.
        final Sha1Digest sha1 = new Sha1Digest();
        for ( int i = 0; i < this.state.length; i++ ) {
            sha1.state[i] = this.state[i];
        }
        sha1.bufferOffset = this.bufferOffset;
        for ( int i = 0; i < this.buffer.length; i++ ) {
            sha1.buffer[i] = this.buffer[i];
        }
        sha1.bitCountHigh = this.bitCountHigh;
        sha1.bitCountLow = this.bitCountLow;
        sha1.finished = this.finished;
        for ( int i = 0; i < this.words.length; i++ ) {
            sha1.words[i] = this.words[i];
        }
        return sha1;
    }

    @Override
    public void initialize() {
        this.bitCountLow = 0;
        this.bitCountHigh = 0;
        this.bufferOffset = 0;
        // Standard SHA-1 initial chaining values.
        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;
        this.state[4] = 0xc3d2e1f0;
        this.finished = false;
    }

    @Override
    protected byte[] hashFinal() {
        if(!CryptoBase.allowWeakAlgorithms) {
            throw new DriverException(702, "SHA1 is deprecated.");
        }
        // Padding happens only once; afterwards the buffer is wiped and the counters cleared, so a
        // repeated hashFinal returns the same state without altering it.
        if ( !this.finished ) {
            this.padAndFinish();
            for ( int i = 0; i < 64; i++ ) {
                this.buffer[i] = 0;
            }
            this.bitCountLow = (this.bitCountHigh = 0);
            this.finished = true;
        }
        this.hashValue = new byte[20];
        for ( int i = 0; i < this.hashValue.length; i++ ) {
            // Output is big-endian: byte i comes from word i/4, shifted by 8*(3-i%4), so i=5 takes
            // bits 16 to 23 of state[1].
            this.hashValue[i] = (byte)(this.state[i >>> 2] >>> 8 * (3 - (i & 0x3)));
        }
        return this.hashValue;
    }

    @Override
    protected void hashCore( final byte[] data, int offset, int length ) {
        if(!CryptoBase.allowWeakAlgorithms) {
            throw new DriverException(702, "SHA1 is deprecated.");
        }
        if ( data == null ) throw new ArgumentNullException("data");
        while ( length > 0 ) {
            // Copies only up to the block boundary; with 60 bytes buffered and 10 arriving, 4 are
            // copied, the block is compressed, then the remaining 6 start a new block.
            final int toCopy = Math.min( length, 64 - this.bufferOffset );
            SystemHelper.copyBytes( data, offset, this.buffer, this.bufferOffset, toCopy );
            offset += toCopy;
            length -= toCopy;
            this.bufferOffset += toCopy;
            // The low count is treated as unsigned: going from negative (bit 31 set) to
            // non-negative means it wrapped past 2^32. For example, -8 plus 8 gives 0, so the high
            // word is incremented.
            final int newBits = this.bitCountLow + toCopy * 8;
            if ( this.bitCountLow < 0 && newBits >= 0 ) {
                ++this.bitCountHigh;
                // If the 64-bit count itself overflows, the remaining input is not consumed.
                if ( this.bitCountHigh == 0 ) return;
            }
            this.bitCountLow = newBits;
            if ( this.bufferOffset == 64 ) this.processBlock();
        }
    }

    private void processBlock() {
        // big-endian words, expanded to the 80-word message schedule
        for ( int i = 0; i < 16; i++ ) {
            // Bytes are signed in Java, so each shift is masked to drop sign extension; byte 0x80
            // (-128) shifted by 24 and masked gives 0x80000000.
            this.words[i]  = this.buffer[i * 4] << 24 & 0xFF000000;
            this.words[i] |= this.buffer[i * 4 + 1] << 16 & 0xFF0000;
            this.words[i] |= this.buffer[i * 4 + 2] << 8 & 0xFF00;
            this.words[i] |= this.buffer[i * 4 + 3] & 0xFF;
        }
        for ( int i = 16; i < 80; i++ ) {
            final int t = this.words[i - 3] ^ this.words[i - 8] ^ this.words[i - 14] ^ this.words[i - 16];
            // Each expanded word is the XOR of four earlier words rotated left by one bit.
            this.words[i] = t << 1 | t >>> 31;
        }
        int a = this.state[0];
        int b = this.state[1];
        int c = this.state[2];
        int d = this.state[3];
        int e = this.state[4];
        // Four stages of 20 rounds use the choose, parity, majority and parity functions in turn;
        // each round rotates b left by 30 into c.
        for ( int i = 0; i < 20; i++ ) {
            final int t = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + this.words[i] + Sha1Digest.roundConstants[0];
            e = d;
            d = c;
            c = (b << 30 | b >>> 2);
            b = a;
            a = t;
        }
        for ( int i = 20; i < 40; i++ ) {
            final int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + this.words[i] + Sha1Digest.roundConstants[1];
            e = d;
            d = c;
            c = (b << 30 | b >>> 2);
            b = a;
            a = t;
        }
        for ( int i = 40; i < 60; i++ ) {
            final int t = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + this.words[i] + Sha1Digest.roundConstants[2];
            e = d;
            d = c;
            c = (b << 30 | b >>> 2);
            b = a;
            a = t;
        }
        for ( int i = 60; i < 80; i++ ) {
            final int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + this.words[i] + Sha1Digest.roundConstants[3];
            e = d;
            d = c;
            c = (b << 30 | b >>> 2);
            b = a;
            a = t;
        }
        // The compressed values are added back into the chaining state, wrapping modulo 2^32
        // through int overflow.
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
        this.state[4] += e;
        this.bufferOffset = 0;
    }

    private void padAndFinish() {
        // The 0x80 marker plus the 8-byte length need 9 bytes, so more than 55 buffered bytes
        // forces an extra block. With 60 buffered, bytes 60 to 63 get the marker and zeros, that
        // block is compressed, and bytes 0 to 55 are zeroed.
        if ( this.bufferOffset > 55 ) {
            // Byte.MIN_VALUE is 0x80, the single 1-bit that starts the padding.
            this.buffer[this.bufferOffset++] = Byte.MIN_VALUE;
            while ( this.bufferOffset < 64 ) {
                this.buffer[this.bufferOffset++] = 0;
            }
            this.processBlock();
            while ( this.bufferOffset < 56 ) {
                this.buffer[this.bufferOffset++] = 0;
            }
        }
        else {
            this.buffer[this.bufferOffset++] = Byte.MIN_VALUE;
            while ( this.bufferOffset < 56 ) {
                this.buffer[this.bufferOffset++] = 0;
            }
        }
        // The length goes into bytes 56 to 63, high word first, each word big-endian.
        this.buffer[56] = (byte)(this.bitCountHigh >>> 24);
        this.buffer[57] = (byte)(this.bitCountHigh >>> 16);
        this.buffer[58] = (byte)(this.bitCountHigh >>> 8);
        this.buffer[59] = (byte)this.bitCountHigh;
        this.buffer[60] = (byte)(this.bitCountLow >>> 24);
        this.buffer[61] = (byte)(this.bitCountLow >>> 16);
        this.buffer[62] = (byte)(this.bitCountLow >>> 8);
        this.buffer[63] = (byte)this.bitCountLow;
        this.processBlock();
    }
}
