/*
 * Iterates an index range and returns start and end values for each index from one of two backing
 * sources.
 */
package unnamed;

// Kind 0 reads from a RunTable, kind 1 from SegmentTimes.
public final class RangeLongSequence extends IndexRangeIterator {
    public final int kind;
    public final Object source;

    @Override
    public final long getStart() {
        switch (this.kind) {
            case 0:
                checkInBounds();
                return ((RunTable) this.source).startAt(this.currentIndex);
            default:
                checkInBounds();
                // Segment starts are stored directly, so the start is a plain array lookup.
                return ((SegmentTimes) this.source).starts[(int) this.currentIndex];
        }
    }

    @Override
    public final long getEnd() {
        switch (this.kind) {
            case 0:
                checkInBounds();
                return ((RunTable) this.source).endAt(this.currentIndex);
            default:
                long start = getStart();
                // The segment end is its start plus its duration, e.g. start 1000 and duration 500
                // give 1500.
                return ((SegmentTimes) this.source).durationAt((int) this.currentIndex) + start;
        }
    }

    public RangeLongSequence(SegmentTimes times, int from) {
        // Covers the segments from 'from' through the last one, count - 1.
        super(from, times.count - 1);
        this.kind = 1;
        this.source = times;
    }

    public RangeLongSequence(RunTable runs, long from, long to) {
        super(from, to);
        this.kind = 0;
        this.source = runs;
    }
}
