/*
 * Exposes the duration, position, seeking and sample reads of a timed source.
 */
package unnamed;

public interface TimedSource {
    long getDurationUs();

    long getPositionUs();

    boolean hasMoreData();

    boolean readSample(LoadRequest request);

    void seekUs(long timeUs);
}
