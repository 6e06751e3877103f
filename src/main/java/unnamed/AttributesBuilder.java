package unnamed;

import android.media.AudioAttributes;

import androidx.media.AudioAttributesImpl;

/** Builds audio attributes for a legacy stream type and a usage. */
public class AttributesBuilder {
    public final int legacyStreamType;
    public int usage;

    public AttributesBuilder(int legacyStreamType) {
        this.legacyStreamType = legacyStreamType;
    }

    public AttributesBuilder setUsage(int usage) {
        this.usage = usage;
        return this;
    }

    // Before API 26 the stream type is set with the usage.
    public AudioAttributesImpl build() {
        AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(legacyStreamType).setUsage(usage).build();
        return () -> attributes;
    }
}
