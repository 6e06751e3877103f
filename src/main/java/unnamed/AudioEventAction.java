package unnamed;

/** Names which listener callback an event makes. */
public final class AudioEventAction {
    public final int callback;

    public AudioEventAction(int callback) {
        this.callback = callback;
    }
}
