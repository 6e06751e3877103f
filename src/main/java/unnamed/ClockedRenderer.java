package unnamed;

/** A renderer that may bring its own media clock (null when it has none). */
public interface ClockedRenderer {
    PlaybackClock getMediaClock();
}
