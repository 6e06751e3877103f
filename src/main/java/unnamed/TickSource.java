package unnamed;

/** Milliseconds since boot. */
public interface TickSource {
    long elapsedRealtime();
}
