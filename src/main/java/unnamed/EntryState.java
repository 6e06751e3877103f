package unnamed;

/** The state an entry handle is attached with. */
public interface EntryState {
}
