package unnamed;

/** How a decoder was reused, reported with a format change. */
public final class ReuseInfo {
}
