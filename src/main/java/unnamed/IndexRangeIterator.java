package unnamed;

import java.util.NoSuchElementException;

/** Steps through the indices from..to; before the first step and after the last there is none. */
public abstract class IndexRangeIterator {
    public final long fromIndex;
    public final long toIndex;
    public long currentIndex;

    public IndexRangeIterator(long fromIndex, long toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.currentIndex = fromIndex - 1;
    }

    public abstract long getStart();

    public abstract long getEnd();

    // Answers whether there is an index to read.
    public boolean next() {
        currentIndex++;
        return currentIndex <= toIndex;
    }

    public final void checkInBounds() {
        if (currentIndex < fromIndex || currentIndex > toIndex) throw new NoSuchElementException();
    }
}
