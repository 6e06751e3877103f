// Stand-in for androidx.media's AudioAttributesImpl: attributes of one platform level.
package androidx.media;

public interface AudioAttributesImpl {
    // The framework AudioAttributes.
    Object getAudioAttributes();
}
