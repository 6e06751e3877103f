// Stand-in for the device maker's window sidecar (androidx.window.sidecar), which comes with a device and is not served: the host sets its answers.
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    /** The version string the device reports; null where it reports the call unsupported. */
    public static String apiVersion = "";
    /** The device's implementation, and the context it was last asked for. */
    public static SidecarInterface implementation;
    public static Context lastContext;

    private SidecarProvider() {
    }

    public static String getApiVersion() {
        if (apiVersion == null) throw new UnsupportedOperationException("Sidecar API version unsupported");
        return apiVersion;
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        lastContext = context;
        return implementation;
    }
}
