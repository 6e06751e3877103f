package unnamed;

/** How fast playback runs. */
public final class PlaybackSettings {
    public static final PlaybackSettings DEFAULT = new PlaybackSettings(1f);
    public final float speed;

    public PlaybackSettings(float speed) {
        this.speed = speed;
    }
}
