package BrareBex;

/**
 * A QUIC frame: its type and how it reads and writes itself.
 */
abstract class Frame {
    public int frameType;

    public abstract void read(VarIntBuffer buffer);

    public abstract void write(VarIntBuffer buffer);
}
