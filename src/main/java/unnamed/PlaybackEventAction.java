package unnamed;

/** Names which listener callback an event makes. */
public final class PlaybackEventAction {
    public final int callback;

    public PlaybackEventAction(int callback) {
        this.callback = callback;
    }
}
