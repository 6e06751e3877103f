/*
 * Exercises three Android-facing helpers under Robolectric. AudioFocusRequestInfo is built from
 * five arguments and exposes the framework AudioFocusRequest it made, which the test checks field
 * by field and then hands to AudioManager. SidecarCompat reads the static
 * SidecarProvider.apiVersion and implementation fields, so the sidecar test sets those before each
 * call and reads lastContext afterwards. WindowLayoutCollector turns WindowLayoutInfo objects into
 * LayoutSnapshot values and passes each one to its registered listeners.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;
import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Audio focus request, window sidecar and window layout, on SDK 35. */
@RunWith(RobolectricTestRunner.class)
public class AndroidxPiecesTest {
    /**
     * Shared by both focus tests so that requests built from it compare equal; a lambda written
     * elsewhere with the same empty body is a different object.
     */
    private final FocusChangeCallback callback = focusChange -> { };
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Test
    public void focusRequestHoldsAFrameworkRequest() {
        AudioAttributesCompat speech = new AudioAttributesCompat(new AttributesBuilderApi26(3).setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build());
        // Argument order, as the reads below confirm: focus gain, callback, handler, attributes,
        // then the pause-when-ducked flag.
        AudioFocusRequestInfo info = new AudioFocusRequestInfo(AudioManager.AUDIOFOCUS_GAIN, callback, handler, speech, true);
        // The framework request is already built when the constructor returns; no separate build
        // call is needed.
        AudioFocusRequest request = (AudioFocusRequest) info.frameworkRequest;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.getFocusGain());
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, request.getAudioAttributes().getUsage());
        assertEquals(true, request.willPauseWhenDucked());
        // Robolectric's AudioManager grants the request, so the built object is accepted by the
        // real API.
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, audio.requestAudioFocus(request));

        AudioFocusRequest bare = (AudioFocusRequest) new AudioFocusRequestInfo(AudioManager.AUDIOFOCUS_GAIN, callback, handler, null, false).frameworkRequest;
        // Without attributes the framework's default stands.
        assertEquals(AudioAttributes.USAGE_MEDIA, bare.getAudioAttributes().getUsage());
    }

    @Test
    public void focusRequestsAreEqualByTheirFiveFields() {
        AudioFocusRequestInfo info = new AudioFocusRequestInfo(1, callback, handler, null, true);
        AudioFocusRequestInfo same = new AudioFocusRequestInfo(1, callback, handler, null, true);
        assertEquals(info, same);
        assertEquals(info.hashCode(), same.hashCode());
        AudioAttributesCompat speech = new AudioAttributesCompat(new AttributesBuilderApi26(3).setUsage(2).build());
        // Each entry differs from info in exactly one argument, in order: gain 2, another callback
        // lambda, another Handler on the same looper, non-null attributes, and false for the last
        // flag.
        AudioFocusRequestInfo[] others = {
                new AudioFocusRequestInfo(2, callback, handler, null, true),
                new AudioFocusRequestInfo(1, focusChange -> { }, handler, null, true),
                new AudioFocusRequestInfo(1, callback, new Handler(Looper.getMainLooper()), null, true),
                new AudioFocusRequestInfo(1, callback, handler, speech, true),
                new AudioFocusRequestInfo(1, callback, handler, null, false)};
        for (AudioFocusRequestInfo other : others) assertNotEquals(info, other);
    }

    @Test
    public void sidecarVersionAndImplementation() {
        // Parsed at call time from the static field: "1.2.3-fold" gives major 1, minor 2, patch 3
        // and the text after the dash as the description.
        SidecarProvider.apiVersion = "1.2.3-fold";
        ApiVersion version = SidecarCompat.parseApiVersion();
        assertEquals("1.2.3 fold", version.major + "." + version.minor + "." + version.patch + " " + version.description);
        // A non-numeric part, an oversized number, an empty string and null all give null rather
        // than an exception, so callers must check the result.
        SidecarProvider.apiVersion = "1.x";
        assertNull(SidecarCompat.parseApiVersion());
        SidecarProvider.apiVersion = "99999999999.0.0";
        assertNull(SidecarCompat.parseApiVersion());
        SidecarProvider.apiVersion = "";
        assertNull(SidecarCompat.parseApiVersion());
        SidecarProvider.apiVersion = null;
        assertNull(SidecarCompat.parseApiVersion());

        SidecarInterface device = new SidecarInterface() { };
        SidecarProvider.implementation = device;
        Application application = RuntimeEnvironment.getApplication();
        // A wrapper context goes in, but lastContext below is the application itself, so
        // getSidecarImpl passes the application context to the provider.
        Context activityLike = new android.content.ContextWrapper(application);
        assertSame(device, SidecarCompat.getSidecarImpl(activityLike));
        assertSame(application, SidecarProvider.lastContext);
        // A null context surfaces as NullPointerException.
        assertThrows(NullPointerException.class, () -> SidecarCompat.getSidecarImpl(null));
    }

    /**
     * Each Rect becomes a DisplayFeature whose bounds lambda returns it; calling with no arguments
     * gives a layout with no features.
     */
    private static WindowLayoutInfo layout(Rect... bounds) {
        List<DisplayFeature> features = new ArrayList<>();
        for (Rect rect : bounds) features.add(() -> rect);
        return new WindowLayoutInfo(features);
    }

    @Test
    public void layoutsReachEachListener() {
        WindowLayoutCollector collector = new WindowLayoutCollector(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        LayoutChangeListener first = snapshot -> seen.add("first " + ((LayoutSnapshot) snapshot).featureBounds);
        // The second add of the same listener has no effect: the expected list holds one "first"
        // entry per update.
        collector.addListener(first);
        collector.addListener(first);
        collector.addListener(snapshot -> seen.add("second " + ((LayoutSnapshot) snapshot).featureBounds.size()));
        // Only the 500,0-500,900 bounds reach the listeners and the second counts 1, so the
        // all-zero Rect is dropped while this zero-width one, which Rect.isEmpty() would call
        // empty, is kept.
        collector.updateLayout(layout(new Rect(500, 0, 500, 900), new Rect()));
        // accept delivers like updateLayout; an empty layout yields empty bounds and a count of 0.
        collector.accept(layout());
        // A listener added after the updates is called at once with the latest snapshot, which is
        // why "late 0" ends the list.
        collector.addListener(snapshot -> seen.add("late " + ((LayoutSnapshot) snapshot).featureBounds.size()));
        assertEquals(List.of("first [Rect(500, 0 - 500, 900)]", "second 1", "first []", "second 0", "late 0"), seen);
        // A null layout throws rather than being skipped.
        assertThrows(NullPointerException.class, () -> collector.updateLayout(null));
    }
}
