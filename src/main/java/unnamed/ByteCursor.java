/*
 * Holds a kind tag with a shared position and data slot, and the kind decides which methods apply.
 * For kind 2, data is a growable long array and position is the element count. For kind 5, data is
 * a string and position a read offset. Kind 7 reads variable-length integers into an 8-byte
 * scratch buffer. Kind 8 keeps a brand list with the major brand in position. The track-stream
 * methods treat data as a TrackPeriod and position as the track index within it.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Multi-purpose holder; {@code kind} selects which methods apply: a growable long list,
 * a string cursor, a variable-length integer reader, a track stream or a brand list.
 */
public final class ByteCursor implements TrackStream, MediaComponent {
    /**
     * Chosen by the constructor and never changed; toString only distinguishes 5, 8 and the rest.
     */
    public final int kind;
    /**
     * Count, offset, track index or major brand, depending on kind.
     */
    public int position;
    public Object data;

    @Override
    public boolean isReady() {
        // A track is ready only when reads are not suppressed and its sample queue has a readable
        // sample, given whether the track has finished.
        TrackPeriod period = (TrackPeriod) this.data;
        int i = this.position;
        if (!period.readSuppressed) {
            TrackEntry entry = (TrackEntry) period.tracks.get(i);
            return entry.queue.hasReadableSample(entry.finished);
        }
        return false;
    }

    @Override
    public void maybeThrowError() {
        try {
            // Surfaces any error the period has recorded; with no pending error the call returns
            // normally.
            SourceException error = ((TrackPeriod) this.data).pendingError;
            if (error != null) {
                throw error;
            }
        } catch (Throwable thrown) {
            // The pending error is rethrown unchanged, and no checked exception needs declaring.
            throw sneakyThrow(thrown);
        }
    }

    public void appendLong(long value) {
        // Doubles capacity when the array is full, e.g. a length-4 array holding 4 values grows to
        // 8 before the fifth is stored.
        if (position == ((long[]) data).length) {
            data = Arrays.copyOf((long[]) data, position * 2);
        }
        long[] array = (long[]) this.data;
        int i = position;
        position = i + 1;
        array[i] = value;
    }

    public void appendAll(long[] values) {
        // Grows to the larger of double the capacity and the exact need: length 4, count 3,
        // appending 6 values gives max(8, 9) = 9.
        int length = position + values.length;
        if (length > ((long[]) data).length) {
            data = Arrays.copyOf((long[]) data, Math.max(((long[]) data).length * 2, length));
        }
        System.arraycopy(values, 0, (long[]) this.data, position, values.length);
        position = length;
    }

    public int surroundingCodePoints(int i) {
        int before;
        CharSequence text = (CharSequence) this.data;
        int after = -1;
        // No code point before index 0 or past the end; -1 marks that side as absent before both
        // sides are packed by pairValue.
        if (i <= 0 || i > text.length()) {
            before = -1;
        } else {
            before = Character.codePointBefore(text, i);
        }
        // At or past the end there is no code point after i, so after stays -1.
        if (i < text.length()) {
            after = Character.codePointAt(text, i);
        }
        return CodePoints.pairValue(before, after);
    }

    public String substring(int i) {
        // Returns the text from i up to, but not including, the current offset.
        return ((String) data).substring(i, position);
    }

    public long getLong(int i) {
        // Only indices below the element count are valid, even when the backing array is larger.
        if (i >= 0 && i < position) {
            return ((long[]) this.data)[i];
        }
        // The 0 below is reached only if the failure call returns.
        StringBuilder builder = TextUtil.startMessage(i, "Invalid index ", ", size is ");
        Failures.indexOutOfBounds(position, builder);
        return 0L;
    }

    public boolean currentCharIs(char c) {
        // Throws StringIndexOutOfBoundsException when the offset is at the end of the text.
        return ((String) data).charAt(position) == c;
    }

    public boolean remainingStartsWith(String prefix) {
        return remainingString().startsWith(prefix);
    }

    public boolean hasRemainingChars() {
        int i = position;
        if (i < ((String) data).length()) {
            return true;
        }
        return false;
    }

    @Override
    public int skipData(long timeUs) {
        TrackPeriod period = (TrackPeriod) this.data;
        int i = this.position;
        // Skips nothing while reads are suppressed.
        if (period.readSuppressed) {
            return 0;
        }
        TrackEntry entry = (TrackEntry) period.tracks.get(i);
        SampleBuffer queue = entry.queue;
        // Counts the samples that can be dropped up to timeUs, drops exactly that many and reports
        // the count.
        int skipCount = queue.countSkippable(timeUs, entry.finished);
        queue.skip(skipCount);
        return skipCount;
    }

    public int peekCodePoint() {
        return ((String) data).codePointAt(position);
    }

    public int readCodePoint() {
        int codePointAt = ((String) data).codePointAt(position);
        // Advances by one char, or by two for a supplementary code point stored as a surrogate
        // pair.
        position += Character.charCount(codePointAt);
        return codePointAt;
    }

    public long readVarLong(MediaInput input) throws EOFException, InterruptedIOException, ReadAbortedException, SourceReadException, FormatReadException, ParserReadException, StreamReadException, InputReadException {
        ScratchBytes scratch = (ScratchBytes) this.data;
        // Reads only the first byte, because it encodes how many bytes follow.
        input.readFully(scratch.data, 0, 1, false);
        int first = scratch.data[0] & 0xff;
        // A zero first byte has no length marker, so Long.MIN_VALUE is returned and no further
        // bytes are read.
        if (first == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the leading set bit gives the number of bytes that follow.
        int mask = 128;
        // Worked example: first byte 0x41 stops at mask 64 with one extra byte; the value starts
        // at 0x41 & ~0x40 = 1, and a following byte 0x02 gives 2 + (1 << 8) = 258.
        int extraBytes = 0;
        while ((first & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // Clears the length marker bit.
        long value = first & (~mask);
        // A nonzero first byte allows at most 7 extra bytes, so they fit in the 8-byte scratch
        // after the first.
        input.readFully(scratch.data, 1, extraBytes, false);
        for (int index = 0; index < extraBytes; index++) {
            value = (scratch.data[index + 1] & 255) + (value << 8);
        }
        // Position accumulates the total bytes consumed, marker byte included.
        position += extraBytes + 1;
        return value;
    }

    @Override
    public int readData(FormatSlot formatSlot, DecodeBuffer buffer, int flags) {
        TrackPeriod period = (TrackPeriod) this.data;
        int track = this.position;
        if (period.readSuppressed) {
            // While reads are suppressed the queue is not touched and -3 is returned.
            return -3;
        }
        TrackEntry entry = (TrackEntry) period.tracks.get(track);
        // The track's finished flag is passed along so the queue can handle the end of the stream.
        return entry.queue.readInto(formatSlot, buffer, flags, entry.finished);
    }

    public String remainingString() {
        return ((String) data).substring(position);
    }

    public void advance(int i) {
        // No bounds check, so the offset can move past the end of the text.
        position = i + position;
    }

    // Packs the code point above its char count (low three bits); -8 past the end.
    public int codePointInfo(int i) {
        if (i >= position) {
            return -8;
        }
        // Example: 'A' (65) packs to 1 | (65 << 3) = 521.
        int codePointAt = Character.codePointAt((CharSequence) data, i);
        return Character.charCount(codePointAt) | (codePointAt << 3);
    }

    public String toString() {
        switch (this.kind) {
            case 5:
                // For text cursors, only the unread part of the string is shown.
                return remainingString();
            case 8:
                // Brand codes are turned into names one by one, and the major brand comes from
                // position.
                ArrayList arrayList = new ArrayList(((IntList) this.data).size);
                int i = 0;
                while (true) {
                    IntList brands = (IntList) this.data;
                    if (i < brands.size) {
                        IndexChecks.checkIndex(i, brands.size);
                        arrayList.add(BrandNames.nameOf(((IntList) this.data).items[i]));
                        i++;
                    } else {
                        return "UnsupportedBrands{major=" + BrandNames.nameOf(this.position) + ", compatible=" + arrayList + "}";
                    }
                }
            default:
                return super.toString();
        }
    }

    public ByteCursor(int[] compatibleBrands, int majorBrand) {
        this.kind = 8;
        this.position = majorBrand;
        // A null or empty brand array shares IntList.EMPTY; otherwise the array is copied, so
        // later writes by the caller are not seen.
        IntList list = IntList.EMPTY;
        if (compatibleBrands != null) {
            if (compatibleBrands.length != 0) {
                list = new IntList(Arrays.copyOf(compatibleBrands, compatibleBrands.length));
            }
            this.data = list;
            return;
        }
        this.data = list;
    }

    public ByteCursor(int index, SlotEntry[] entries) {
        this.kind = 0;
        this.position = index;
        this.data = entries;
    }

    public ByteCursor() {
        this.kind = 7;
        // The 8-byte buffer fits the largest variable-length integer readVarLong can read.
        this.data = new ScratchBytes(8);
    }

    public ByteCursor(int capacity) {
        this.kind = 2;
        // A capacity of zero cannot grow, because doubling zero stays zero.
        this.data = new long[capacity];
    }

    public ByteCursor(Object source, int index, int kind) {
        this.kind = kind;
        this.data = source;
        this.position = index;
    }

    public ByteCursor(String text) {
        this.kind = 5;
        this.position = 0;
        this.data = text;
    }

    public ByteCursor(boolean first, boolean second, boolean third) {
        int i;
        this.kind = 4;
        // Position becomes 1 if any of the three flags is set, otherwise 0.
        if (first || second || third) {
            i = 1;
        } else {
            i = 0;
        }
        this.position = i;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
