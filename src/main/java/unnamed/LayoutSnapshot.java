package unnamed;

import android.graphics.Rect;

import java.util.List;

/** A window's layout: the bounds of its display features. */
public final class LayoutSnapshot {
    public final List<Rect> featureBounds;

    public LayoutSnapshot(List<Rect> featureBounds) {
        this.featureBounds = featureBounds;
    }
}
