package unnamed;

/** What a key holder tracks for its key. */
public final class CookieTracker {
}
