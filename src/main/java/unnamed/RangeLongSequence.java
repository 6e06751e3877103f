package unnamed;

// Kind 0 reads from a RunTable, kind 1 from SegmentTimes.
public final class RangeLongSequence extends IndexRangeIterator {
    public final int kind;
    public final Object source;

    @Override
    public final long getStart() {
        int i = this.kind;
        Object target = this.source;
        switch (i) {
            case 0:
                checkInBounds();
                return ((RunTable) target).startAt(this.currentIndex);
            default:
                checkInBounds();
                SegmentTimes segmentTimes = (SegmentTimes) target;
                long index = this.currentIndex;
                return segmentTimes.starts[(int) index];
        }
    }

    @Override
    public final long getEnd() {
        int i = this.kind;
        Object target = this.source;
        switch (i) {
            case 0:
                checkInBounds();
                return ((RunTable) target).endAt(this.currentIndex);
            default:
                long start = getStart();
                SegmentTimes segmentTimes = (SegmentTimes) target;
                long index = this.currentIndex;
                // The end is the start plus that segment's duration.
                return segmentTimes.durationAt((int) index) + start;
        }
    }

    public RangeLongSequence(SegmentTimes times, int type) {
        // The last index passed is count - 1, the final segment.
        super(type, times.count - 1);
        this.kind = 1;
        this.source = times;
    }

    public RangeLongSequence(RunTable runs, long from, long to) {
        super(from, to);
        this.kind = 0;
        this.source = runs;
    }
}
