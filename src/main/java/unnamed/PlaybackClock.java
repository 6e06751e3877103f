package unnamed;

/** A clock that playback follows. */
public interface PlaybackClock {
    PlaybackSettings getParameters();

    void setParameters(PlaybackSettings settings);

    long getClockPositionUs();

    boolean hasSkippedSilence();
}
