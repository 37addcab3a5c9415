package BrareBex;

public class LabeledBuffer implements Cloneable
{
    private StringBuilderLike keyBuffer;
    private StringBuilderLike valueBuffer;
    private long timestamp;
    private boolean dirty;
    private StringBuilderLike labelBuffer;

    public LabeledBuffer() {
        this.keyBuffer = new StringBuilderLike();
        this.valueBuffer = new StringBuilderLike();
        this.labelBuffer = new StringBuilderLike();
        this.dirty = false;
        this.timestamp = 0L;
    }
    
    public String getLabel() {
        return this.labelBuffer.getText();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
