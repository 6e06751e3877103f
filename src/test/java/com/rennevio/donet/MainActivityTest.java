/*
 * Launches MainActivity under Robolectric and checks which channel handlers its engine registers,
 * that it runs with the launch theme, and that a method the native channel does not know is
 * answered as not implemented.
 */
package com.rennevio.donet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchRegistersTheChannelsOnItsEngine() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        // Exactly one method channel and two event channels are expected, so adding or renaming a
        // channel means updating these sets.
        assertEquals(Set.of("com.rennevio.donet/native"), messenger.methodHandlers.keySet());
        assertEquals(Set.of("com.rennevio.donet/shared_links", "com.rennevio.donet/audio_fft"),
                messenger.streamHandlers.keySet());
        // Both sides are cast to long so that assertEquals compares numbers rather than boxed
        // objects of different types.
        assertEquals((long) R.style.LaunchTheme, (long) shadowOf(activity).callGetThemeResId());
    }

    @Test
    public void anotherMethodAnswersNotImplemented() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An unknown method name must reach notImplemented, not error.
        assertTrue(DartSide.call(activity, "noSuchMethod").notImplemented);
    }
}
