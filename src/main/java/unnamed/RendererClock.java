package unnamed;

/** The clock a renderer brings with it. */
public interface RendererClock extends PlaybackClock {
}
