/*
 * Keccak variant with a 256-bit output, whose rate the constructor derives from the 1600-bit
 * state.
 */
package BrareBex;

public class WideConfig extends Keccak
{
    /**
     * @see Keccak
     */
    public WideConfig()
    {
        super.hashBits = 256;
        // Rate is 200 bytes minus twice the 32-byte output: 200 - 64 = 136 bytes per block.
        super.rateBytes = 1600 / 8 - 2 * (hashBits / 8);

        // ensure consistent internal state
        super.reset();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A fresh instance sets the same parameters, then copyTo gives it this hash's current
        // state.
        WideConfig result = new WideConfig();
        super.copyTo(result);
        return result;
    }
}
