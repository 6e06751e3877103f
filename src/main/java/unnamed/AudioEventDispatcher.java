package unnamed;

/** Hands audio events to the player's component listener. */
public final class AudioEventDispatcher {
    public final PlayerComponentListener listener;

    public AudioEventDispatcher(PlayerComponentListener listener) {
        this.listener = listener;
    }
}
