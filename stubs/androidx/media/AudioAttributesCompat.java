// Stand-in for androidx.media's AudioAttributesCompat as the app's code calls it (static b, field a, built from a builder's product); the served artifact has none of these members.
package androidx.media;

public class AudioAttributesCompat {
    /** Attributes of one platform level; b() gives the framework AudioAttributes. */
    public interface Impl {
        Object b();
    }

    public static int b;
    public final Impl a;

    public AudioAttributesCompat(Impl impl) {
        this.a = impl;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioAttributesCompat && java.util.Objects.equals(a.b(), ((AudioAttributesCompat) other).a.b());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a.b());
    }
}
