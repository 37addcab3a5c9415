package BrareBex;

/**
* Allocates blocks of 12-byte units from a memory area and keeps freed blocks in buckets by size class.
*/
class SpaceManager
{
    /**
     * Returns the byte length of the given number of 12-byte units.
     * */
    private long offsetOf(int i){
        return 0xffffffffL & 8 * i + 4 * i;
    }
    /**
     * Frees the part of a block from bucket n that bucket i does not need.
     * @param s the block
     * @param n the bucket the block was taken from
     * @param i the bucket that was asked for
     */
    private void moveBlock(UnitPointer s, int n, int i) {
        int o = symbolLengths[n] - symbolLengths[i];
        UnitPointer fb = s.copy();
        fb.setPosition((int) (s.getPosition() + offsetOf(symbolLengths[i])));
        int fn = lengthLookup[o - 1];
        if(symbolLengths[fn] != o){
            int fn2 = symbolLengths[--fn];
            buckets[fn].push(fb, fn2);
            fb.advance((int) offsetOf(fn2));
            o -= fn2;
        }
        buckets[lengthLookup[o - 1]].push(fb, o);
    }
    /**
     * Amount of available unused space within the block*/
    public long unusedSpace() {
        long v = (size) - (upperBound.position - cursor.position) - (lowerBound.position - owner.cursor.position);
        for (long i = 0; i < symbolLengths.length; i++) {
            v -= 12 * symbolLengths[(int) i] * buckets[(int) i].getValue();
        }
        return v;
    }


    /**
     * Merges freed blocks with the freed blocks that follow them and sorts the freed list into the buckets.
     */
    private void rebuildBuckets() {
        Segment fb = buffer.getFreedList();
        if (cursor.getPosition() != upperBound.getPosition()) {
            cursor.writeChar((char) 0);
        }
        // relink buckets
        Segment fb2 = new Segment(fb.buffer, fb.position + 0);
        fb2.setNext(null);
        for (int i = 0; i < buckets.length; i++) {
            FreeList bucket = buckets[i];
            while (bucket.hasBlocks()) {
                Segment nfb = UnitPointer.toSegment(buckets[i].pop());
                if (nfb.getLength() == 0) {
                    continue;
                }
                int s = nfb.position;
                // join the freed blocks that follow
                while (true) {
                    int fp = (int) (s + nfb.getLength() * 12L);
                    Segment nfb2 = new Segment(nfb.buffer, fp);
                    if (((nfb2.getValue() & 0xFFFF) == 0xFFFF)) {
                        nfb.setLength(nfb.getLength() + nfb2.getLength());
                    } else {
                        break;
                    }
                    nfb2.setLength(0);
                }
                fb2.link(nfb);
                fb2 = new Segment(nfb.buffer, nfb.position + 0);
            }
        }
        // sort the freed list into the buckets
        Segment nfb;
        while (fb.hasBlocks()) {
            nfb = UnitPointer.toSegment(fb.pop());
            int fn = (int) nfb.getLength();
            if (fn == 0) {
                continue;
            }
            while (fn > 128) {
                UnitPointer fp = Segment.asCursor(nfb);
                buckets[symbolLengths.length - 1].push(fp, 128);
                fn -= 128;
                nfb = new Segment(nfb.buffer, nfb.advance(128));
            }
            int n = lengthLookup[fn - 1];
            if (symbolLengths[n] != fn) {
                int o = fn - symbolLengths[--n];
                Segment fb1 = new Segment(nfb.buffer, nfb.position);
                fb1.advance(fn - o);
                buckets[o - 1].push(FreeList.toCursor(fb1), o);
            }
            buckets[n].push(FreeList.toCursor(nfb), symbolLengths[n]);
        }
        totalBits = 8192L;
    }
    /** Constructs a new, initially empty Space Manager
     * **/
    public SpaceManager(Arena owner) {
        this.owner = owner;
    }
    /** Resets the data arena. */
    private void reset() {
        if (size > 0) {
            size = 0;
            if(buffer != null) {
                buffer = null;
            }
        }
    }
    /** Creates and initializes the buckets  */
    public void initialize() {
        for (int i = 0; i < buckets.length; i++) {
            buckets[i] = new FreeList();
        }
        owner.cursor = base.copy();

        upperBound = new UnitPointer(buffer, base.getPosition() + size);

        int amt = 12 * (size / 8 / 12 * 7);

        lowerBound = new UnitPointer(buffer, upperBound.getPosition() - amt);
        cursor = lowerBound.copy();
        totalBits = 0;
    }
    /** Replaces the memory area with one of the given size in megabytes, unless it already has that size.
     * */
    public boolean setCapacity(int megabytes) {
        int size = megabytes << 20;
        if (this.size == size) {
            return true;
        }
        reset();
        buffer = new MemoryArea(size);
        base = new UnitPointer(buffer, MemoryArea.baseOffset);
        this.size = size;
        return true;
    }
    /** Takes a block for bucket n from a larger bucket, or from below the lower boundary when no bucket has one. */
    private UnitPointer takeBlock(int n) {
        int i = n;
        if (totalBits == 0) {
            rebuildBuckets();
            if (buckets[i].hasBlocks()) {
                return buckets[i].pop();
            }
        }
        while (true) {
            i++;
            if (i == buckets.length) {
                totalBits--;
                int n2 = (int) offsetOf(symbolLengths[n]);
                // keep the lower boundary above the owner's cursor
                if ((lowerBound.getPosition() - owner.cursor.getPosition()) > n2) {
                    lowerBound.advance(-n2);
                    return lowerBound;
                }
                // out of space
                return null;
            }
            if (!buckets[i].hasBlocks()) {
                continue;
            }
            UnitPointer fb = buckets[i].pop();
            moveBlock(fb, i, n);
            return fb;
        }
    }

    public UnitPointer getFreeBlock(int n) {
        int i = lengthLookup[n - 1];
        if (buckets[i].hasBlocks()) {
            return buckets[i].pop();
        }
        UnitPointer fb = cursor.copy();
        cursor.advance((int) offsetOf(symbolLengths[i]));
        if (cursor.getPosition() > upperBound.getPosition()) {
            cursor.advance((int) -offsetOf(symbolLengths[i]));
            return takeBlock(i);
        }
        return fb;
    }

    public UnitPointer allocateTop(){
        if (upperBound.getPosition() != cursor.getPosition()) {
            upperBound.advance(-12);
            return upperBound.copy();
        }

        if (buckets[0].hasBlocks()) {
            return buckets[0].pop();
        }

        return takeBlock(0);
    }

    /** Copies n units from the block at sLoc to the block at sb. **/
    private void copyBlocks(UnitPointer sb, UnitPointer sLoc, int n) {
        MemoryArea b = sLoc.buffer;
        int p = sb.position;
        int sp = sLoc.position;
        do {
            b.putUInt(p + 0, b.getUInt(sp + 0));
            b.putUInt(p + 4, b.getUInt(sp + 4));
            b.putUInt(p + 8, b.getUInt(sp + 8));
            p += 12;
            sp += 12;
            n--;

        } while (n != 0);
    }

    /** Moves a block of n units into a block of the next size class when n + 1 units no longer fit its class. **/
    public UnitPointer growBlock(UnitPointer sb, int n) {
        int fn = lengthLookup[n - 1];
        int fn2 = lengthLookup[(n - 1) + 1];
        if (fn == fn2) {
            return sb;
        }
        UnitPointer sb2 = getFreeBlock(n + 1);
        if (sb2 != null) {
            copyBlocks(sb2, sb, n);
            buckets[fn].push(sb, n);
        }
        return sb2;
    }

    /** Moves or shrinks a block from one size class to another. **/
    public UnitPointer relocate(UnitPointer sb, int fromSize, int toSize) {
        int fb1 = lengthLookup[fromSize - 1];
        int fb2 = lengthLookup[toSize - 1];
        if (fb1 == fb2) {
            return sb;
        }
        if (buckets[fb2].hasBlocks()) {
            UnitPointer nb = buckets[fb2].pop();
            copyBlocks(nb, sb, toSize);
            buckets[fb1].push(sb, symbolLengths[fb1]);
            return nb;
        }
        moveBlock(sb, fb1, fb2);
        return sb;
    }
    /** Returns a block to the bucket of its size class. */
    public void releaseBlock(UnitPointer sb, int n) {
        int fn = lengthLookup[n - 1];
        buckets[fn].push(sb, symbolLengths[fn]);
    }

    /** Frees a single unit; at the lower boundary the boundary moves up instead. **/
    public void releaseSingle(UnitPointer b) {
        if (b.position != lowerBound.position) {
            buckets[0].push(b, 1);
        } else {
            b.buffer.putUInt(b.position, 0xFFFFFFFFL);
            lowerBound.advance(12);
        }
    }

    /** Reclaims freed blocks at the lower boundary **/
    public void reclaim()  {
        int[] linkBuckets = new int[buckets.length];
        FreeList head;
        while (((head = UnitPointer.toFreeList(lowerBound.copy())).getValue() & 0xFFFFL) == 0xFFFFL)  // freed block at the lower boundary
        {
            Segment s = UnitPointer.toSegment(FreeList.toCursor(head));
            Segment i = new Segment(s.buffer, s.position);
            i.advance((int) i.getLength());
            lowerBound.setPosition(i.position);
            linkBuckets[lengthLookup[(int) (s.getLength() - 1)]]++;
            s.setValue(0L);
        }
        for (int i = 0; i < buckets.length; i++) {
            FreeList current = buckets[i];
            while (linkBuckets[i] != 0) // unlink the reclaimed blocks from their buckets
            {
                while (current.next().getValue() == 0) {
                    current.removeNext();
                    buckets[i].setValue(buckets[i].getValue() - 1);
                    if (--linkBuckets[i] == 0) {
                        break;
                    }
                }
                current = current.next();
            }
        }
    }

    /** Moves a block near the lower boundary into the first free block of its size class **/
    public UnitPointer reuseBlock(UnitPointer vb, int n) {
        int vbs = lengthLookup[n - 1];
        if (vb.position > (lowerBound.position + 0x4000) || vb.position > buckets[vbs].next().position) {
            return vb;
        }
        UnitPointer nb = buckets[vbs].pop();
        copyBlocks(nb, vb, n);
        short vbs2 = symbolLengths[vbs];
        if (vb.position != lowerBound.position) {
            buckets[vbs].push(vb, vbs2);
        } else {
            lowerBound.advance((int) offsetOf(vbs2));
        }
        return nb;
    }

    public long totalBits;
    /**
     * Start of the memory area
     */
    public UnitPointer base;
    /**
     * Lower boundary of the space manager block
     */
    public UnitPointer lowerBound;
    /**
     * UnitPointer for allocating new blocks
     */
    public UnitPointer cursor;
    /**
     * Upperbound of the boundary for the space manager block
     */
    public UnitPointer upperBound;

    public MemoryArea buffer;


    public FreeList[] buckets = new FreeList[38];
    public short[] symbolLengths = new short[38];

    public short[] lengthLookup = new short[128];

    /** Size of the memory area in bytes **/
    private int size = 0;

    private Arena owner;
}
