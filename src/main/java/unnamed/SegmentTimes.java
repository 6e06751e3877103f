/*
 * Keeps segment start times and durations in two parallel arrays. Count is taken from starts
 * alone, so durationAt is only meaningful for indexes below count.
 */
package unnamed;

/** Segment start times and durations. */
public final class SegmentTimes {
    public final long[] starts;
    public final long[] durations;
    public final int count;

    public SegmentTimes(long[] starts, long[] durations) {
        this.starts = starts;
        this.durations = durations;
        this.count = starts.length;
    }

    public long durationAt(int index) {
        return durations[index];
    }
}
