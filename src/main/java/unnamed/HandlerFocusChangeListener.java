package unnamed;

import android.media.AudioManager;
import android.os.Handler;

/** Hands each focus change to the callback on the handler's thread. */
public final class HandlerFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final FocusChangeCallback callback;
    private final Handler handler;

    public HandlerFocusChangeListener(FocusChangeCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handler.post(() -> callback.onAudioFocusChange(focusChange));
    }
}
