/*
 * Holds only the Uri of what to load, set once at construction.
 */
package unnamed;

import android.net.Uri;

/** What to load. */
public final class RequestSpec {
    public final Uri uri;

    public RequestSpec(Uri uri) {
        this.uri = uri;
    }
}
