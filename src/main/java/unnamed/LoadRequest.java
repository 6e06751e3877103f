package unnamed;

/** A request to read the next sample. */
public final class LoadRequest {
}
