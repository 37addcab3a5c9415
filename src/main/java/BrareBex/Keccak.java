/*
 * Computes a Keccak sponge hash over bytes fed in through update. Whole rate-sized blocks are
 * XORed into the 5x5 lane state and permuted with 24 rounds, while a leftover partial block waits
 * in buffer. digest pads that tail into one final block, absorbs it and reads hashBits/8 bytes
 * from the rate lanes. The constructor sets 512 bits with a 72-byte rate, and setShake switches
 * the padding byte.
 */
package BrareBex;

public class Keccak extends DigestBase {

	protected long[][] state = (long[][])null;
	protected byte[] buffer = null;
	protected int bufferLength = 0;
	protected int rateBytes;
	protected boolean shake;

	public Keccak() {
		hashBits = 512;
		rateBytes = 72;
		shake = false;
		reset();
	}

	public void setShake(boolean shake) {
		this.shake = shake;
	}

	protected void copyTo(Keccak target) {
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				target.state[x][y] = state[x][y];
			}
		}

		System.arraycopy(buffer, 0, target.buffer, 0, buffer.length);
		target.bufferLength = bufferLength;
		target.rateBytes = rateBytes;
		target.hashBits = hashBits;
		target.shake = shake;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The new instance starts reset and then takes this state element by element, so the copy
		// and the original can hash on separately.
		Keccak copy = new Keccak();
		this.copyTo(copy);
		return copy;
	}

	@Override
	protected byte[] digest() {
		absorbBlocks(padBlock(buffer, bufferLength), rateBytes);
		int outIndex = 0;
		hashValue = new byte[hashBits / 8];

		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				// Only lanes inside the rate are read, in order x + 5y and each little-endian;
				// with 512 bits and a 72-byte rate, the 64 output bytes fill the first 8 of the 9
				// rate lanes.
				if (x + 5 * y < rateBytes / 8) {
					long lane = state[x][y];

					for (int b = 0; b < 8 && outIndex < hashBits / 8; b++) {
						hashValue[outIndex] = (byte)((int)lane);
						outIndex++;
						lane >>= 8;
					}
				}
			}
		}

		return hashValue;
	}

	@Override
	protected void update(byte[] data, int offset, int length) {
		int size;
		if (data == null) {
			throw new ArgumentNullException("data");
		} else if (length < rateBytes - bufferLength) {
			System.arraycopy(data, offset, buffer, bufferLength, length);
			bufferLength += length;
		} else {
			int fill = 0;
			if (bufferLength > 0) {
				fill = rateBytes - bufferLength;
				System.arraycopy(data, offset, buffer, bufferLength, fill);
				absorbBlocks(buffer, rateBytes);
			}

			if (length - fill >= rateBytes) {
				size = length - fill - (length - fill) % rateBytes;
				byte[] blocks = new byte[size];
				System.arraycopy(data, offset + fill, blocks, 0, blocks.length);
				absorbBlocks(blocks, blocks.length);
			}

			bufferLength = (length - fill) % rateBytes;
			if (bufferLength > 0) {
				size = length - bufferLength;
				System.arraycopy(data, offset + size, buffer, 0, bufferLength);
			}

		}
	}

	@Override
	public void reset() {
		bufferLength = 0;
		state = new long[5][];

		for (int x = 0; x < state.length; x++) {
			state[x] = new long[5];
		}

		buffer = new byte[144];
	}

	private byte[] padBlock(byte[] data, int length) {
		// bufferLength is below rateBytes, so the padded array is exactly one block. When the data
		// ends on the block's second-to-last byte, the domain byte and the final 0x80 bit share
		// the last byte; otherwise they sit at the data's end and at the last byte.
		int paddedLength = length + rateBytes - length % rateBytes;
		byte[] padded = new byte[paddedLength];
		System.arraycopy(data, 0, padded, 0, length);
		if (length % rateBytes > rateBytes - 2) {
			padded[length] = (byte)(shake ? -127 : -122);
		} else {
			if (shake) {
				padded[length] = 1;
			} else {
				padded[length] = 6;
			}

			padded[paddedLength - 1] = -128;
		}

		return padded;
	}

	protected void absorbBlocks(byte[] data, int length) {
		if (length % rateBytes != 0) {
			throw new DriverException("The message size must be an integral multiple of the block size.");
		} else {
			int lanesPerBlock = rateBytes / 8;

			for (int block = 0; block < length / rateBytes; block++) {
				for (int y = 0; y < 5; y++) {
					for (int x = 0; x < 5; x++) {
						if (x + 5 * y < lanesPerBlock) {
							state[x][y] ^= readLane(data, (x + block * lanesPerBlock + 5 * y) * 8);
						}
					}
				}

				permute(state);
			}

		}
	}

	// Reads a little-endian 64-bit lane.
	private static long readLane(byte[] data, int offset) {
		return (long)(data[offset + 7] & 255) << 56 | (long)(data[offset + 6] & 255) << 48 | (long)(data[offset + 5] & 255) << 40 | (long)(data[offset + 4] & 255) << 32 | (long)(data[offset + 3] & 255) << 24 | (long)(data[offset + 2] & 255) << 16 | (long)(data[offset + 1] & 255) << 8 | (long)(data[offset] & 255);
	}

	private static void permute(long[][] lanes) {
		for (int roundIndex = 0; roundIndex < 24; roundIndex++) {
			round(lanes, ROUND_CONSTANTS[roundIndex]);
		}

	}

	private static void round(long[][] lanes, long roundConstant) {
		long[] parity = new long[5];
		long[] theta = new long[5];
		long[][] rotated = new long[5][];

		for (int x = 0; x < 5; x++) {
			rotated[x] = new long[5];
		}

		int x;
		for (x = 0; x < 5; x++) {
			parity[x] = lanes[x][0] ^ lanes[x][1] ^ lanes[x][2] ^ lanes[x][3] ^ lanes[x][4];
		}

		for (x = 0; x < 5; x++) {
			// Theta: each column's correction is the parity of the column to its left XOR the
			// right column's parity rotated by one.
			theta[x] = parity[(x + 4) % 5] ^ (parity[(x + 1) % 5] << 1 | parity[(x + 1) % 5] >>> 63);
		}

		for (x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				lanes[x][y] ^= theta[x];
			}
		}

		for (x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				// Rho and pi: each lane is rotated by its offset and moved to position (y, 2x+3y).
				// Java masks shift counts to six bits, so an offset of 0 shifts right by 64 as 0
				// and leaves the lane unchanged.
				rotated[y][mod(2 * x + 3 * y, 5)] = lanes[x][y] << (int)ROTATION_OFFSETS[x][y] | lanes[x][y] >>> 64 - (int)ROTATION_OFFSETS[x][y];
			}
		}

		for (x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				// Chi combines each lane with the next two lanes in its row; iota then XORs the
				// round constant into lane (0,0).
				lanes[x][y] = rotated[x][y] ^ ~rotated[mod(x + 1, 5)][y] & rotated[mod(x + 2, 5)][y];
			}
		}

		lanes[0][0] ^= roundConstant;
	}

	private static int mod(int value, int divisor) {
		if (divisor < 0) {
			return mod(-value, -divisor);
		} else {
			int remainder = value % divisor;
			if (remainder < 0) {
				remainder += divisor;
			}

			return remainder;
		}
	}

	/**
	 * One constant per round XORed into lane (0,0), and below it the rotation offsets indexed
	 * [x][y] used by the rho step.
	 */
	public static final long[] ROUND_CONSTANTS = new long[] {1L, 32898L, -9223372036854742902L, -9223372034707259392L, 32907L, 2147483649L, -9223372034707259263L, -9223372036854743031L, 138L, 136L, 2147516425L, 2147483658L, 2147516555L, -9223372036854775669L, -9223372036854742903L, -9223372036854743037L, -9223372036854743038L, -9223372036854775680L, 32778L, -9223372034707292150L, -9223372034707259263L, -9223372036854742912L, 2147483649L, -9223372034707259384L};
	public static final long[][] ROTATION_OFFSETS = new long[][]{{0L, 36L, 3L, 41L, 18L}, {1L, 44L, 10L, 45L, 2L}, {62L, 6L, 43L, 15L, 61L}, {28L, 55L, 25L, 21L, 56L}, {27L, 20L, 39L, 8L, 14L}};
}
