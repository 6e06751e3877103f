/*
 * Drives ByteCursor through five constructors, each setting it up for a different job: a growable
 * long list, a code-point cursor over text, a reader of length-prefixed integers pulled from a
 * MediaInput, a sample stream over a TrackPeriod, and a brand list. The tests trace growth and
 * bounds checks, surrogate handling and packed code-point values, varint decoding and end of
 * input, stream results as samples queue, finish or are suppressed, and formatting.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.EOFException;

/** ByteCursor as a long list, text cursor, varint reader, track sample stream and brand list. */
public class ByteCursorTest {
    @Test
    public void longListGrowsAndChecksIndices() {
        ByteCursor list = new ByteCursor(2);
        list.appendLong(1);
        list.appendLong(2);
        list.appendLong(3);
        // The third append outgrows capacity 2 and doubles it to 4.
        assertEquals(4, ((long[]) list.data).length);
        list.appendAll(new long[] {4, 5, 6, 7, 8, 9});
        // Size 3 plus six values needs 9; doubling 4 gives only 8, so capacity becomes exactly the
        // 9 required.
        assertEquals(9, ((long[]) list.data).length);
        assertEquals(9L, list.getLong(8));
        // Bounds come from the size, not the capacity, and negative indices fail too.
        assertEquals("Invalid index 9, size is 9", assertThrows(IndexOutOfBoundsException.class, () -> list.getLong(9)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> list.getLong(-1));
    }

    @Test
    public void textCursorWalksCodePoints() {
        // The middle two chars form one surrogate pair, so the text has three code points in four
        // chars.
        ByteCursor text = new ByteCursor("a\uD83D\uDE00b");
        assertEquals('a', text.readCodePoint());
        assertEquals(0x1F600, text.peekCodePoint());
        assertEquals(0x1F600, text.readCodePoint());
        // position counts chars: 1 for 'a' plus 2 for the pair.
        assertEquals(3, text.position);
        assertTrue(text.currentCharIs('b') && text.remainingStartsWith("b") && text.hasRemainingChars());
        // substring(0) ends at the current position, so the unread 'b' is left out.
        assertEquals("a\uD83D\uDE00", text.substring(0));
        text.advance(1);
        assertFalse(text.hasRemainingChars());
        assertEquals("", text.toString());

        ByteCursor bounded = new ByteCursor((CharSequence) "xy", 1, 3);
        // 'x' (0x78) shifted left 3 with 1 in the low three bits; at index 1 the result is -8,
        // that is -1 shifted the same way with zero low bits.
        assertEquals(('x' << 3) | 1, bounded.codePointInfo(0));
        assertEquals(-8, bounded.codePointInfo(1));
        // The code point before the index goes in the high 16 bits and the one after in the low
        // 16; a missing side is -1, seen as 0xFFFF in its half.
        assertEquals(CodePoints.pairValue(-1, 'x'), bounded.surroundingCodePoints(0));
        assertEquals(0xFFFF0078, bounded.surroundingCodePoints(0));
        assertEquals(('y' << 16) | 0xFFFF, bounded.surroundingCodePoints(2));
    }

    /**
     * Hands out the values in order for each requested range and throws EOFException once they run
     * out, whatever allowEnd says.
     */
    private static MediaInput bytes(int... values) {
        int[] next = {0};
        return (target, offset, length, allowEnd) -> {
            for (int i = 0; i < length; i++) {
                if (next[0] == values.length) throw new EOFException();
                target[offset + i] = (byte) values[next[0]++];
            }
            return true;
        };
    }

    @Test
    public void varintReaderReadsLengthPrefixedValues() throws Exception {
        ByteCursor reader = new ByteCursor();
        // The first byte's highest set bit marks the length and is cleared: 0x41 marks two bytes
        // and leaves 0x01, then 0x02 follows, giving 0x0102 = 258.
        assertEquals(258L, reader.readVarLong(bytes(0x41, 0x02)));
        assertEquals(2, reader.position);
        assertEquals(0x7FL, reader.readVarLong(bytes(0xFF)));
        // 0x11 marks four bytes and leaves 0x01, which the next three bytes extend to 0x01234506;
        // likewise 0x04 below marks six bytes with no bits left over.
        assertEquals(0x01234506L, reader.readVarLong(bytes(0x11, 0x23, 0x45, 0x06)));
        assertEquals(0x0102030405L, reader.readVarLong(bytes(0x04, 0x01, 0x02, 0x03, 0x04, 0x05)));
        // A zero first byte has no length mark and gives Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, reader.readVarLong(bytes(0)));
        // 0x41 asks for a second byte that the input lacks, and the input's EOFException
        // propagates.
        assertThrows(EOFException.class, () -> reader.readVarLong(bytes(0x41)));
    }

    @Test
    public void trackStreamReadsQueuedSamples() {
        TrackPeriod period = new TrackPeriod();
        TrackEntry track = new TrackEntry();
        period.tracks.add(track);
        // append takes the data, a time and flags; only this first sample carries flag 1, which
        // comes back in buffer.flags.
        track.queue.append(new byte[] {1}, 0, 1);
        track.queue.append(new byte[] {2}, 10, 0);
        track.queue.append(new byte[] {3}, 20, 0);
        ByteCursor stream = new ByteCursor(period, 0, 1);
        assertTrue(stream.isReady());
        DecodeBuffer buffer = new DecodeBuffer();
        // -4 means a sample was copied into the buffer; -3 below means none was available.
        assertEquals(-4, stream.readData(new FormatSlot(), buffer, 0));
        assertArrayEquals(new byte[] {1}, buffer.data);
        assertEquals(1, buffer.flags);
        // Skipping to time 20 drops only the sample at 10 and reports one skipped.
        assertEquals(1, stream.skipData(20));
        assertEquals(-4, stream.readData(new FormatSlot(), buffer, 0));
        assertEquals(20L, buffer.timeUs);
        // The queue is empty but the track is not finished, so the stream is not ready and a read
        // returns -3.
        assertFalse(stream.isReady());
        assertEquals(-3, stream.readData(new FormatSlot(), buffer, 0));
        track.finished = true;
        // Once the track is finished, a read on the empty queue gives a buffer flagged end of
        // stream.
        assertEquals(-4, stream.readData(new FormatSlot(), buffer, 0));
        assertEquals(DecodeBuffer.FLAG_END_OF_STREAM, buffer.flags);
    }

    @Test
    public void trackStreamWhileSuppressedOrFailed() {
        TrackPeriod period = new TrackPeriod();
        TrackEntry track = new TrackEntry();
        track.queue.append(new byte[] {1}, 0, 0);
        period.tracks.add(track);
        ByteCursor stream = new ByteCursor(period, 0, 1);
        // With no pending error this returns normally.
        stream.maybeThrowError();
        // Suppressed reads make the stream report not ready, read nothing and skip nothing, even
        // with a sample queued.
        period.readSuppressed = true;
        assertFalse(stream.isReady());
        assertEquals(-3, stream.readData(new FormatSlot(), new DecodeBuffer(), 0));
        assertEquals(0, stream.skipData(100));
        period.pendingError = new SourceException("source lost");
        // The very exception object stored on the period is rethrown.
        assertSame(period.pendingError, assertThrows(SourceException.class, stream::maybeThrowError));
    }

    @Test
    public void brandListDescribesItself() {
        int[] brands = {0x6D703431, 0x61766331};
        ByteCursor list = new ByteCursor(brands, 0x69736F6D);
        // Changing the caller's array after construction does not show in toString, so the brands
        // were copied.
        brands[0] = 0;
        assertEquals("UnsupportedBrands{major=isom, compatible=[mp41, avc1]}", list.toString());
        // Null and empty compatible lists both share IntList.EMPTY.
        assertSame(IntList.EMPTY, new ByteCursor(null, 1).data);
        assertSame(IntList.EMPTY, new ByteCursor(new int[0], 1).data);
    }
}
