/*
 * Receives window layout updates, converts each one with the context into a LayoutSnapshot,
 * remembers the latest and passes it to every registered listener. One ReentrantLock guards both
 * the snapshot and the listener set. A listener added around an update therefore gets that
 * snapshot either through the replay in addListener or through the update loop.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutCollector implements ValueConsumer, Consumer {
    public final Context context;
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedHashSet listeners = new LinkedHashSet();
    public LayoutSnapshot lastLayout = null;

    public WindowLayoutCollector(Context context) {
        this.context = context;
    }

    public final void updateLayout(WindowLayoutInfo wli) {
        // A null layout fails with a NullPointerException before the lock is taken.
        wli.getClass();
        lock.lock();
        try {
            LayoutSnapshot snapshot = LayoutInfoConverter.convert(this.context, wli);
            this.lastLayout = snapshot;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((ValueConsumer) it.next()).accept(snapshot);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void accept(Object obj) {
        updateLayout((WindowLayoutInfo) obj);
    }

    // A new listener first receives the last known layout, if any.
    public final void addListener(LayoutChangeListener listener) {
        lock.lock();
        try {
            LayoutSnapshot snapshot = this.lastLayout;
            if (snapshot != null) {
                listener.accept(snapshot);
            }
            // LinkedHashSet notifies listeners in the order they were added and keeps a duplicate
            // only once, although the replay above still runs for a duplicate.
            this.listeners.add(listener);
        } finally {
            lock.unlock();
        }
    }
}
