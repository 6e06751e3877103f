/*
 * Reaches the window sidecar library, treating an absent library, an empty version or an
 * unsupported call as "no version".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarCompat {
    public static ApiVersion parseApiVersion() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            // A null or empty version string yields null and is never parsed.
            if (!TextUtils.isEmpty(apiVersion)) {
                return ApiVersionParser.parse(apiVersion);
            }
            return null;
        } catch (NoClassDefFoundError missingClass) {
            return null;
        } catch (UnsupportedOperationException unsupported) {
            return null;
        }
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        // Fails early with NullPointerException on a null context.
        context.getClass();
        // Passes the application context rather than the given one.
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }
}
