package unnamed;

/** Listens to a player's components on behalf of the player. */
public final class PlayerComponentListener {
    /** The player, with the collector its events go through. */
    public static final class Player {
        public final EventCollector eventCollector;

        public Player(EventCollector eventCollector) {
            this.eventCollector = eventCollector;
        }
    }

    public final Player player;

    public PlayerComponentListener(Player player) {
        this.player = player;
    }
}
