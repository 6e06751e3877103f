package unnamed;

/** Told about changes of the playback clock. */
public interface ClockListener {
}
