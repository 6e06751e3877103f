package unnamed;

/** One slot of a slot table. */
public final class SlotEntry {
}
