package unnamed;

/** The data an entry handle is attached with. */
public interface EntryData {
}
