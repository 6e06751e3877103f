/*
 * Drives MainActivity's media methods through DartSide with Robolectric's media shadows standing
 * in for the device. Tracks are registered on the extractor shadow against real one-byte files, so
 * both the file checks and the track reads succeed. The muxer shadow writes samples straight to
 * the output file, which lets a test compare the output bytes with the inputs. Two custom shadows
 * add the visualizer's capture limits and a muxer whose stop fails. Outputs go to the cache
 * directory, and MediaStore writes are captured through the content resolver shadow.
 */
package com.rennevio.donet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

/** The visualizer, envelope, audio extraction, muxing and MediaStore export, with Robolectric's media shadows. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Audio and video use different sample bytes, so the order of the tracks in a muxed file can
     * be read from its bytes.
     */
    private static final byte[] AUDIO = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final byte[] VIDEO = {9, 9, 8, 8};

    /**
     * Writes a one-byte file, 0x42, so the path exists, and if a MIME type is given registers one
     * track for that path with a two-second duration. Audio tracks are 44.1 kHz mono and video
     * tracks 320x240. A null MIME type leaves a plain file with no tracks.
     */
    private static File media(String name, String mime, byte[] samples) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[] {0x42});
        if (mime != null) {
            MediaFormat format = mime.startsWith("audio/") ? MediaFormat.createAudioFormat(mime, 44_100, 1)
                    : MediaFormat.createVideoFormat(mime, 320, 240);
            format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, samples);
        }
        return file;
    }

    private static String outPath(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    /** The device's capture limits, which Robolectric's Visualizer shadow leaves out. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Capture sizes from 128 to 1024 bytes.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Highest capture rate the visualizer may ask for.
            return 20_000;
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void visualizerStreamsFrames() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Without the RECORD_AUDIO permission, starting answers false.
        assertEquals(false, DartSide.call(activity, "startAudioVisualizer", "sessionId", 7).value);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Even with the permission granted, session id 0 is refused.
        assertEquals(false, DartSide.call(activity, "startAudioVisualizer", "sessionId", 0).value);
        List<Object> frames = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().listen("com.rennevio.donet/audio_fft", null, (EventChannel.EventSink) frames::add);
        assertEquals(true, DartSide.call(activity, "startAudioVisualizer", "sessionId", 7).value);

        // Reads the activity's private fields by name, so renaming them breaks this test.
        Object bridge = ReflectionHelpers.getField(activity, "audioVisualizerBridge");
        Visualizer visualizer = ReflectionHelpers.getField(bridge, "visualizer");
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Fills the FFT bytes with a repeating ramp from 0 to 89, so the frequency bands
                // carry non-zero energy.
                for (int i = 0; i < fft.length; i++) fft[i] = (byte) (i % 90);
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
        // Any call runs the main looper. Here it delivers the frame posted by the capture to the
        // sink.
        DartSide.call(activity, "noSuchMethod");
        List<?> frame = (List<?>) frames.get(0);
        // Each frame has 28 band levels, each between 0 and 1, and band 4 is above zero for this
        // input.
        assertEquals(28, frame.size());
        for (Object value : frame) assertTrue((Double) value >= 0 && (Double) value <= 1);
        assertTrue((Double) frame.get(4) > 0);

        // Cancelling the stream releases the visualizer, and a later stop still answers true.
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().cancel("com.rennevio.donet/audio_fft", null);
        assertEquals(null, ReflectionHelpers.getField(bridge, "visualizer"));
        assertEquals(true, DartSide.call(activity, "stopAudioVisualizer").value);
    }

    /**
     * The packed list holds four values per bucket, so its size divided by 4 must equal the bucket
     * count given in the answer.
     */
    private static List<?> envelope(MainActivity activity, File file, int buckets) {
        Map<?, ?> answer = (Map<?, ?>) DartSide.call(activity, "extractAudioEnvelope", "filePath", file.getAbsolutePath(), "buckets", buckets).value;
        List<?> packed = (List<?>) answer.get("packed");
        // Comparing both counts as text lets the check pass whether the bucket count comes back as
        // an Integer or a Long.
        assertEquals(answer.get("buckets") + " buckets", packed.size() / 4 + " buckets");
        return packed;
    }

    @Test
    public void envelopeComesFromDecodedPcmOrSampleSizes() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // 4096 bytes of the same value make a steady signal, so every window should reach the same
        // level.
        byte[] pcm = new byte[4096];
        java.util.Arrays.fill(pcm, (byte) 0x10);
        File audio = media("song.raw", "audio/raw", pcm);
        // Robolectric's pass-through decoder gives a steady level: every window comes out near the curve's 0.8.
        List<?> decoded = envelope(activity, audio, 8);
        // A request for 8 buckets is raised to 24.
        assertEquals(24 * 4, decoded.size());
        assertEquals(0.80, (Double) decoded.get(0), 0.01);

        // A failing decoder leaves the sample sizes, which Robolectric's extractor does not report: the curve's floor.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            throw new IllegalStateException("decoder fault");
        }));
        List<?> sized = envelope(activity, audio, 400);
        // A request for 400 buckets is cut to 160.
        assertEquals(160 * 4, sized.size());
        assertEquals(0.05, (Double) sized.get(0), 1e-9);
        Map<?, ?> answer = (Map<?, ?>) DartSide.call(activity, "extractAudioEnvelope", "filePath", audio.getAbsolutePath()).value;
        // With no buckets argument the default is 120, and durationMs 2000 comes from the track's
        // 2,000,000 µs duration.
        assertEquals(2000L, answer.get("durationMs"));
        assertEquals(120, answer.get("buckets"));
    }

    @Test
    public void envelopeRefusals() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A missing filePath is INVALID_ARGS; a file with no registered track and a file that does
        // not exist both give ENVELOPE_FAILED.
        assertEquals("INVALID_ARGS", DartSide.call(activity, "extractAudioEnvelope").errorCode);
        assertEquals("ENVELOPE_FAILED", DartSide.call(activity, "extractAudioEnvelope", "filePath", "/etc/hostname").errorCode);
        assertEquals("ENVELOPE_FAILED", DartSide.call(activity, "extractAudioEnvelope", "filePath", outPath("missing.m4a")).errorCode);
        Map<?, ?> empty = (Map<?, ?>) DartSide.call(activity, "extractAudioEnvelope", "filePath", media("clip.mp4", "video/avc", VIDEO).getAbsolutePath()).value;
        // A file with only a video track still answers with a map, with durationMs 0, instead of
        // an error.
        assertEquals(0L, empty.get("durationMs"));
    }

    @Test
    public void audioTrackIsExtractedToM4a() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File input = media("talk.mp4", "audio/mp4a-latm", AUDIO);
        DartSide answer = DartSide.call(activity, "extractAudioToM4a", "inputPath", input.getAbsolutePath(), "outputPath", outPath("talk.m4a"));
        assertEquals(outPath("talk.m4a"), answer.value);
        // The output holds exactly the audio samples, and the temporary .tmp file is gone once the
        // call succeeds.
        assertArrayEquals(AUDIO, Files.readAllBytes(new File(outPath("talk.m4a")).toPath()));
        assertFalse(new File(outPath("talk.m4a.tmp")).exists());

        File silent = media("silent.mp4", "video/avc", VIDEO);
        // An input with no audio track gives EXTRACT_AUDIO_FAILED; a missing outputPath gives
        // INVALID_ARGS.
        assertEquals("EXTRACT_AUDIO_FAILED", DartSide.call(activity, "extractAudioToM4a", "inputPath", silent.getAbsolutePath(), "outputPath", outPath("x.m4a")).errorCode);
        assertEquals("INVALID_ARGS", DartSide.call(activity, "extractAudioToM4a", "inputPath", input.getAbsolutePath()).errorCode);
    }

    /** A muxer whose stop fails after the samples are written. */
    @Implements(MediaMuxer.class)
    public static class FailingStopMuxer extends ShadowMediaMuxer {
        @Implementation
        protected static void nativeStop(long nativeObject) {
            throw new IllegalStateException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingStopMuxer.class)
    public void failedMuxerStopKeepsTheTarget() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File input = media("talk.mp4", "audio/mp4a-latm", AUDIO);
        // Puts a one-byte file at the target path beforehand, so the test can tell whether the
        // failed run replaced it.
        Files.write(new File(outPath("talk.m4a")).toPath(), new byte[] {7});
        DartSide answer = DartSide.call(activity, "extractAudioToM4a", "inputPath", input.getAbsolutePath(), "outputPath", outPath("talk.m4a"));
        assertEquals("EXTRACT_AUDIO_FAILED", answer.errorCode);
        // After the failed stop the old target is unchanged and the temporary file is removed, so
        // the output only replaces the target once the muxer has finished.
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(outPath("talk.m4a")).toPath()));
        assertFalse(new File(outPath("talk.m4a.tmp")).exists());
    }

    @Test
    public void videoAndAudioAreMuxed() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String video = media("v.mp4", "video/avc", VIDEO).getAbsolutePath();
        String audio = media("a.m4a", "audio/mp4a-latm", AUDIO).getAbsolutePath();
        DartSide answer = DartSide.call(activity, "muxVideoAudioToMp4", "videoPath", video, "audioPath", audio, "outputPath", outPath("hd.mp4"));
        assertEquals(outPath("hd.mp4"), answer.value);
        // The output is the video samples followed by the audio samples.
        assertArrayEquals(new byte[] {9, 9, 8, 8, 1, 2, 3, 4, 5, 6, 7, 8}, Files.readAllBytes(new File(outPath("hd.mp4")).toPath()));

        // An audio file given as the video input, or a video file given as the audio input, gives
        // MUX_FAILED; a missing outputPath gives INVALID_ARGS.
        assertEquals("MUX_FAILED", DartSide.call(activity, "muxVideoAudioToMp4", "videoPath", audio, "audioPath", audio, "outputPath", outPath("y.mp4")).errorCode);
        assertEquals("MUX_FAILED", DartSide.call(activity, "muxVideoAudioToMp4", "videoPath", video, "audioPath", video, "outputPath", outPath("y.mp4")).errorCode);
        assertEquals("INVALID_ARGS", DartSide.call(activity, "muxVideoAudioToMp4", "videoPath", video, "audioPath", audio).errorCode);
    }

    @Test
    public void fileIsSavedToMediaStore() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File file = media("clip.mp4", null, null);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Captures what is written to the URI the first audio insert gets, so the copied bytes can
        // be checked.
        resolver.registerOutputStream(Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1"), saved);

        // "a/b:c?.mp3" is saved as "b_c_.mp3": everything up to the last slash is dropped and ':'
        // and '?' become '_'. The audio kind puts the file under Music.
        DartSide answer = DartSide.call(activity, "saveToMediaStore", "filePath", file.getAbsolutePath(), "fileName", "a/b:c?.mp3", "mimeType", "audio/mpeg", "kind", "audio");
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1", answer.value);
        assertArrayEquals(new byte[] {0x42}, saved.toByteArray());
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("b_c_.mp3", inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Music/doNet", inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The row is inserted with IS_PENDING set to 1 and updated to 0 after the copy.
        assertEquals(1, (int) inserted.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    }

    @Test
    public void exportNamesAndRefusals() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String path = media("clip.mp4", null, null).getAbsolutePath();
        // Surrounding spaces and dots are trimmed from a name, a name made only of dots falls back
        // to a default name, and a 200-character name is cut to 120 characters. With no kind
        // given, files go under Movies.
        String[][] names = {{" ..x.mp4. ", "x.mp4"}, {"...", "donet_media.mp4"}, {"n".repeat(200), "n".repeat(120)}};
        for (String[] name : names) {
            DartSide.call(activity, "saveToMediaStore", "filePath", path, "fileName", name[0]);
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
            ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
            assertEquals(name[1], values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            assertEquals("Movies/doNet", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        }
        // A missing fileName gives INVALID_ARGS, and a file path the export cannot use gives
        // EXPORT_FAILED.
        assertEquals("INVALID_ARGS", DartSide.call(activity, "saveToMediaStore", "filePath", path).errorCode);
        assertEquals("EXPORT_FAILED", DartSide.call(activity, "saveToMediaStore", "filePath", "/etc/hostname", "fileName", "h").errorCode);
    }
}
