/*
 * Records information about a load, keeping only the elapsed time from its inputs.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LoadInfo {
    public static final AtomicLong idCounter = new AtomicLong();
    public final long elapsed;

    public LoadInfo(RequestSpec spec, long startTime) {
        // Uses the request's own URI and no headers, with elapsed time and count set to zero.
        this(spec, spec.uri, Collections.EMPTY_MAP, startTime, 0L, 0L);
    }

    public LoadInfo(RequestSpec spec, Uri uri, Map headers, long startTime, long elapsed, long count) {
        this.elapsed = elapsed;
    }
}
