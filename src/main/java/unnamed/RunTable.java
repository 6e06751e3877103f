package unnamed;

/** Start and end times of chunks by index. */
public interface RunTable {
    long startAt(long index);

    long endAt(long index);
}
