package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stamps player events with the time and hands each to its listeners. */
public final class EventCollector {
    public interface Listener {
        void onEvent(long eventTime, int eventId, Object action);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final TickSource clock;

    public EventCollector(TickSource clock) {
        this.clock = clock;
    }

    public long currentEventTime() {
        return clock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, Object action) {
        for (Listener listener : listeners) listener.onEvent(eventTime, eventId, action);
    }
}
