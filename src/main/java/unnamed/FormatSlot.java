package unnamed;

/** Receives a track's format when one is read. */
public final class FormatSlot {
}
