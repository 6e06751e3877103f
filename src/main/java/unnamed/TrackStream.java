package unnamed;

/** A track's samples, read one at a time. */
public interface TrackStream {
    boolean isReady();

    void maybeThrowError();

    int skipData(long timeUs);

    int readData(FormatSlot formatSlot, DecodeBuffer buffer, int flags);
}
