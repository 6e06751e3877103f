package unnamed;

/** Names which listener callback an event makes. */
public final class RendererEventAction {
    public final int callback;

    public RendererEventAction(int callback) {
        this.callback = callback;
    }
}
