/*
 * Holds the parameters of one audio focus request and, on API 26 and above, also prebuilds the
 * platform request from them. DEFAULT_ATTRIBUTES is computed once, with media usage on the music
 * stream, using the API 26 builder where the device has it. Equality and hashing cover the gain,
 * pause flag, listener, handler and attributes but not frameworkRequest, so two infos built from
 * equal inputs compare equal even though each holds its own platform request.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

import java.util.Objects;

public final class AudioFocusRequestInfo {
    public static final AudioAttributesCompat DEFAULT_ATTRIBUTES;
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener  ;
    public final Handler handler;
    public final AudioAttributesCompat audioAttributes  ;
    public final Object frameworkRequest  ;
    public final int focusGain;
    public final boolean willPauseWhenDucked;
    static {
        AttributesBuilder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new AttributesBuilderApi26(AudioManager.STREAM_MUSIC);
        else
            builder = new AttributesBuilder(AudioManager.STREAM_MUSIC);

        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        DEFAULT_ATTRIBUTES = new AudioAttributesCompat(builder.build());
    }

    /**
     * The handler's looper is read only below API 26, because the || below short-circuits; equals
     * dereferences the handler on every version.
     */
    public AudioFocusRequestInfo(
            int focusGain,
            FocusChangeCallback focusChangeListener,
            Handler handler,
            AudioAttributesCompat audioAttributes,
            boolean willPauseWhenDucked
    ) 
    {
        this.focusGain = focusGain;
        this.handler = handler;
        this.audioAttributes = audioAttributes;
        this.willPauseWhenDucked = willPauseWhenDucked;

        // Before API 26 the listener is wrapped with the handler unless it runs on the main looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || handler.getLooper() == Looper.getMainLooper())
            this.focusChangeListener = focusChangeListener;
        else 
            this.focusChangeListener = new HandlerFocusChangeListener(focusChangeListener, handler);

        // The platform request is built from the listener field chosen above, so it must be
        // created after that choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = null;
            // A null audioAttributes passes null to the platform request; DEFAULT_ATTRIBUTES is
            // not used as a fallback.
            if (audioAttributes != null)
                attributes = (AudioAttributes) audioAttributes.mImpl.getAudioAttributes();
            this.frameworkRequest = FocusRequestApi26.create(focusGain, attributes, willPauseWhenDucked, this.focusChangeListener, handler);
        }
        else {
            this.frameworkRequest = null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        AudioFocusRequestInfo afr = null;
        if (this == other) 
            return true;
        
        if (other instanceof AudioFocusRequestInfo) {
            afr = (AudioFocusRequestInfo) other;

            // Listener and attributes use Objects.equals, so two nulls match; the handler is
            // compared with its own equals.
            if ( focusGain == afr.focusGain 
                    && willPauseWhenDucked == afr.willPauseWhenDucked
                    && Objects.equals(this.focusChangeListener, afr.focusChangeListener)
                    && handler.equals(afr.handler)
                    && Objects.equals(audioAttributes, afr.audioAttributes)
            )
                return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the five fields equals compares, so equal infos get equal hashes.
        return Objects.hash(focusGain, focusChangeListener, handler, audioAttributes, willPauseWhenDucked);
    }
}
