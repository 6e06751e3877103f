package unnamed;

import android.media.AudioManager;

/** Told when audio focus changes. */
public interface FocusChangeCallback extends AudioManager.OnAudioFocusChangeListener {
}
