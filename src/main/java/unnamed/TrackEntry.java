package unnamed;

/** A track's queued samples, and whether loading it has finished. */
public final class TrackEntry {
    public final SampleBuffer queue = new SampleBuffer();
    public boolean finished;
}
