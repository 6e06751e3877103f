package unnamed;

import android.media.AudioAttributes;

import androidx.media.AudioAttributesImpl;

/** From API 26 the stream type follows from the usage, so only the usage is set. */
public final class AttributesBuilderApi26 extends AttributesBuilder {
    public AttributesBuilderApi26(int legacyStreamType) {
        super(legacyStreamType);
    }

    @Override
    public AudioAttributesImpl build() {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).build();
        return () -> attributes;
    }
}
