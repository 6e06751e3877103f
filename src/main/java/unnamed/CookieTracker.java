package unnamed;

/** Follows the cookies of a key holder's requests. */
public final class CookieTracker {
}
