package unnamed;

import android.content.Context;
import android.graphics.Rect;

import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public final class LayoutInfoConverter {
    private LayoutInfoConverter() {
    }

    // Only features with empty bounds are dropped; a fold line of zero width or height is kept.
    public static LayoutSnapshot convert(Context context, WindowLayoutInfo info) {
        List<Rect> bounds = new ArrayList<>();
        for (DisplayFeature feature : info.getDisplayFeatures()) {
            Rect rect = feature.getBounds();
            if (rect.width() > 0 || rect.height() > 0) bounds.add(new Rect(rect));
        }
        return new LayoutSnapshot(bounds);
    }
}
