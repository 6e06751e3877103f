// Stand-in for the window extensions' DisplayFeature, which comes with a device and is not served: a feature's place in the window.
package androidx.window.extensions.layout;

import android.graphics.Rect;

public interface DisplayFeature {
    Rect getBounds();
}
