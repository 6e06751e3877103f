/*
 * Checks playback helpers against small hand-written inputs. MediaClockSwitcher answers from a
 * standalone clock driven by a time source until it switches to an enabled renderer clock, and
 * passes speed to the clock it holds. PcmEncodingConverter turns several sample formats into
 * encoding-2 output, RangeLongSequence walks start and end times from a RunTable or SegmentTimes,
 * and SessionEventRunnable objects push events through AudioEventDispatcher and
 * PlayerComponentListener into an EventCollector's listeners. The now field feeds the time source
 * of both the switcher and the collector.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/** Media clock, PCM conversion, chunk times and player events, with KeyHolder and LoadInfo. */
public class PlaybackPiecesTest {
    /**
     * Read by the time-source lambdas, so each test sets it before the read it should affect.
     */
    private long now;

    /**
     * Renderer clock that reports position 777, reports skipped silence and caps speed at 2.
     */
    private static final class Clock implements RendererClock {
        PlaybackSettings settings = PlaybackSettings.DEFAULT;

        @Override
        public PlaybackSettings getParameters() {
            return settings;
        }

        @Override
        public void setParameters(PlaybackSettings settings) {
            // This clock cannot go faster than 2x.
            this.settings = new PlaybackSettings(Math.min(settings.speed, 2f));
        }

        @Override
        public long getClockPositionUs() {
            return 777;
        }

        @Override
        public boolean hasSkippedSilence() {
            return true;
        }
    }

    @Test
    public void clockSwitchesToTheRenderersClock() throws Exception {
        MediaClockSwitcher switcher = new MediaClockSwitcher(null, () -> now);
        PlaybackSettings slow = new PlaybackSettings(0.5f);
        switcher.setParameters(slow);
        assertSame(slow, switcher.getParameters());
        now = 1000;
        // With speed 0.5, time 1000 gives 500_000, that is 1000 × 1000 × 0.5.
        assertEquals(500_000L, switcher.getClockPositionUs());
        // The standalone clock reports no skipped silence.
        assertFalse(switcher.hasSkippedSilence());

        Clock clock = new Clock();
        // A renderer with no clock is ignored.
        switcher.onRendererEnabled(() -> null);
        switcher.onRendererEnabled(() -> clock);
        // Enabling the same clock again is accepted; only a different clock fails below.
        switcher.onRendererEnabled(() -> clock);
        // On enable the renderer clock takes the switcher's current speed, 0.5.
        assertEquals(0.5f, clock.settings.speed, 0f);
        switcher.setParameters(new PlaybackSettings(3f));
        // The renderer clock caps 3 to 2, and the switcher both reports that capped value and
        // copies it into the standalone clock.
        assertEquals(2f, switcher.getParameters().speed, 0f);
        assertEquals(2f, ((StandaloneClock) switcher.standaloneClock).parameters.speed, 0f);
        RendererFailureException failure = assertThrows(RendererFailureException.class, () -> switcher.onRendererEnabled(Clock::new));
        // The failure wraps a cause carrying this message.
        assertEquals("Multiple renderer media clocks enabled.", failure.getCause().getMessage());

        // Even with a renderer clock enabled, position still comes from the standalone clock.
        assertEquals(500_000L, switcher.getClockPositionUs());
        switcher.isUsingRendererClock = false;
        // With isUsingRendererClock cleared, position and skipped silence come from the renderer
        // clock: 777 and true.
        assertEquals(777L, switcher.getClockPositionUs());
        assertTrue(switcher.hasSkippedSilence());
    }

    /**
     * Configures a fresh converter, checks that the output encoding is 2, feeds little-endian
     * bytes, requires all of them consumed and returns the output bytes.
     */
    private static byte[] convert(int encoding, byte... input) throws Exception {
        PcmEncodingConverter converter = new PcmEncodingConverter();
        assertEquals(2, converter.configure(new PcmAudioFormat(44_100, 1, encoding)).encoding);
        ByteBuffer buffer = ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN);
        converter.queueInput(buffer);
        assertFalse(buffer.hasRemaining());
        ByteBuffer output = converter.getOutput();
        byte[] out = new byte[output.remaining()];
        output.get(out);
        return out;
    }

    @Test
    public void pcmBecomes16BitLittleEndian() throws Exception {
        // Each byte becomes two: 0x80 maps to 0 and 0xFF to 0x7F00, the byte minus 128 shifted up
        // eight bits, written little-endian.
        assertArrayEquals(new byte[] {0, 0, 0, 127}, convert(3, (byte) 0x80, (byte) 0xFF));
        // Here the two input bytes come out swapped.
        assertArrayEquals(new byte[] {2, 1}, convert(268435456, (byte) 1, (byte) 2));
        // Three-byte samples keep their top two bytes, 2 and 3; the next encoding instead swaps
        // the first two and drops the third.
        assertArrayEquals(new byte[] {2, 3}, convert(21, (byte) 1, (byte) 2, (byte) 3));
        assertArrayEquals(new byte[] {2, 1}, convert(1342177280, (byte) 1, (byte) 2, (byte) 3));
        // Four-byte samples likewise keep their top two bytes, or for the next encoding the first
        // two swapped.
        assertArrayEquals(new byte[] {3, 4}, convert(22, (byte) 1, (byte) 2, (byte) 3, (byte) 4));
        assertArrayEquals(new byte[] {2, 1}, convert(1610612736, (byte) 1, (byte) 2, (byte) 3, (byte) 4));
        ByteBuffer floats = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putFloat(0.5f).putFloat(2f);
        // 0.5 scales to 16383 (0x3FFF) and 2.0 is clamped to 32767 (0x7FFF).
        assertArrayEquals(new byte[] {(byte) 0xFF, 0x3F, (byte) 0xFF, 0x7F}, convert(4, floats.array()));
    }

    @Test
    public void pcmConverterRefusesOtherEncodings() throws Exception {
        PcmEncodingConverter converter = new PcmEncodingConverter();
        // Input already in encoding 2 is not converted, which configure shows by returning
        // NOT_SET.
        assertSame(PcmAudioFormat.NOT_SET, converter.configure(new PcmAudioFormat(48_000, 2, 2)));
        // Encoding 5 is refused.
        assertThrows(UnhandledFormatException.class, () -> converter.configure(new PcmAudioFormat(48_000, 2, 5)));
    }

    @Test
    public void chunkTimesComeFromTheirSource() {
        RangeLongSequence runs = new RangeLongSequence(new RunTable() {
            @Override
            public long startAt(long index) {
                return index * 100;
            }

            @Override
            public long endAt(long index) {
                return index * 100 + 90;
            }
        }, 2, 3);
        // Times are readable only after next has returned true.
        assertThrows(NoSuchElementException.class, runs::getStart);
        assertTrue(runs.next());
        assertEquals(200L, runs.getStart());
        assertEquals(290L, runs.getEnd());
        assertTrue(runs.next());
        assertFalse(runs.next());
        assertThrows(NoSuchElementException.class, runs::getEnd);

        // Ends are start plus duration; from index 1 they are 40 + 50 = 90 and 90 + 30 = 120.
        RangeLongSequence segments = new RangeLongSequence(new SegmentTimes(new long[] {0, 40, 90}, new long[] {40, 50, 30}), 1);
        assertTrue(segments.next());
        assertEquals(90L, segments.getEnd());
        assertTrue(segments.next());
        assertEquals(120L, segments.getEnd());
        assertFalse(segments.next());
    }

    @Test
    public void sessionEventsReachTheCollectorsListeners() {
        EventCollector collector = new EventCollector(() -> now);
        List<String> events = new ArrayList<>();
        // Records time, event id and the action's class name for each event.
        collector.listeners.add((time, id, action) -> events.add(time + ":" + id + ":" + action.getClass().getSimpleName()));
        AudioEventDispatcher owner = new AudioEventDispatcher(new PlayerComponentListener(new PlayerComponentListener.Player(collector)));
        // The constructor overload chooses which event is sent.
        Runnable enabled = new SessionEventRunnable(owner, 1, 2L, 3L);
        now = 5;
        // Each event is stamped with now as read when it runs, so all of them get 5.
        enabled.run();
        new SessionEventRunnable(owner, 2L).run();
        new SessionEventRunnable(owner, "decoder", 2L, 3L).run();
        new SessionEventRunnable(owner, new FormatInfo(), new ReuseInfo()).run();
        new SessionEventRunnable(owner, null, 0).run();
        new SessionEventRunnable(owner, null, 8).run();
        new SessionEventRunnable(owner, null, 42).run();
        // The three (null, int) runnables give 1032, 1014 and 1009; 42 gives the same id as the
        // format-and-reuse runnable.
        assertEquals(List.of("5:1011:AudioEventAction", "5:1010:AudioEventAction", "5:1008:RendererEventAction",
                "5:1009:AudioEventAction", "5:1032:PlaybackEventAction", "5:1014:AudioEventAction", "5:1009:AudioEventAction"), events);
    }

    @Test
    public void keyHolderEqualityAndLoadInfo() {
        KeyHolder first = new KeyHolder("k");
        KeyHolder second = new KeyHolder("k");
        second.notified = true;
        // Equality and hash depend on the key only; notified is ignored.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, new KeyHolder("j"));
        // The six-argument form takes elapsed from its fifth argument.
        assertEquals(250L, new LoadInfo(null, null, Collections.emptyMap(), 0L, 250L, 1L).elapsed);
        // The two-argument form leaves elapsed at 0.
        assertEquals(0L, new LoadInfo(new RequestSpec(null), 10L).elapsed);
    }
}
