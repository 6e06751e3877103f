package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A track's samples in time order, with a read position. */
public final class SampleBuffer {
    public static final int RESULT_NOTHING_READ = -3;
    public static final int RESULT_BUFFER_READ = -4;
    private final List<Object[]> samples = new ArrayList<>();
    private int readIndex;

    public void append(byte[] data, long timeUs, int flags) {
        samples.add(new Object[] {data, timeUs, flags});
    }

    // A finished track is ready too: it reads end of stream.
    public boolean hasReadableSample(boolean finished) {
        return readIndex < samples.size() || finished;
    }

    // The samples before timeUs, counted from the read position.
    public int countSkippable(long timeUs, boolean finished) {
        int count = 0;
        while (readIndex + count < samples.size() && (long) samples.get(readIndex + count)[1] < timeUs) count++;
        return count;
    }

    public void skip(int count) {
        readIndex += count;
    }

    public int readInto(FormatSlot formatSlot, DecodeBuffer buffer, int flags, boolean finished) {
        if (readIndex == samples.size()) {
            if (!finished) return RESULT_NOTHING_READ;
            buffer.flags = DecodeBuffer.FLAG_END_OF_STREAM;
            return RESULT_BUFFER_READ;
        }
        Object[] sample = samples.get(readIndex++);
        buffer.data = (byte[]) sample[0];
        buffer.timeUs = (long) sample[1];
        buffer.flags = (int) sample[2];
        return RESULT_BUFFER_READ;
    }
}
