package unnamed;

// Receives the events a stream hands to its listener.
public interface EventSink {
    void success(Object event);
}
