package unnamed;

/** Marks an iterator that may remove from its collection. */
public interface MutableMarker {
}
