// Stand-in for androidx.media's AudioAttributesCompat as the app's code calls it (field mImpl, built from a builder's product); the served artifact's constructor is not public.
package androidx.media;

public class AudioAttributesCompat {
    public final AudioAttributesImpl mImpl;

    public AudioAttributesCompat(AudioAttributesImpl impl) {
        this.mImpl = impl;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioAttributesCompat && java.util.Objects.equals(mImpl.getAudioAttributes(), ((AudioAttributesCompat) other).mImpl.getAudioAttributes());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(mImpl.getAudioAttributes());
    }
}
