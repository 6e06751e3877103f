package unnamed;

/** A clock of its own: position runs with the tick source at the set speed. */
public final class StandaloneClock {
    public PlaybackSettings parameters = PlaybackSettings.DEFAULT;
    private final TickSource tickSource;
    private long baseElapsedMs;
    private long baseUs;

    public StandaloneClock(TickSource tickSource) {
        this.tickSource = tickSource;
        this.baseElapsedMs = tickSource.elapsedRealtime();
    }

    public long getClockPositionUs() {
        long elapsedMs = tickSource.elapsedRealtime() - baseElapsedMs;
        return baseUs + (long) (elapsedMs * 1000 * parameters.speed);
    }

    // The position reached so far is kept; the new speed applies from now on.
    public void setParameters(PlaybackSettings settings) {
        baseUs = getClockPositionUs();
        baseElapsedMs = tickSource.elapsedRealtime();
        parameters = settings;
    }
}
