package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

public final class FocusRequestApi26 {
    private FocusRequestApi26() {
    }

    // Null attributes are left unset, so the request keeps the framework's default.
    public static AudioFocusRequest create(int focusGain, AudioAttributes attributes, boolean willPauseWhenDucked,
                                           AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusGain)
                .setWillPauseWhenDucked(willPauseWhenDucked)
                .setOnAudioFocusChangeListener(listener, handler);
        if (attributes != null) builder.setAudioAttributes(attributes);
        return builder.build();
    }
}
