/*
 * Wraps a key with a fresh cookie tracker and two mutable flags; equality and hashing use only the
 * key and require an exact class match.
 */
package unnamed;

public final class KeyHolder {
    public CookieTracker cookieTracker;
    public boolean drmSchemeUnsupported;
    public final Object key;
    public boolean notified;

    public KeyHolder(Object key) {
        this.key = key;
        this.cookieTracker = new CookieTracker();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && KeyHolder.class == obj.getClass()) {
            // The flags and tracker are ignored, so two holders with equal keys are equal; a null
            // key throws here and in hashCode.
            return this.key.equals(((KeyHolder) obj).key);
        }
        return false;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}
