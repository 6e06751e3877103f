package unnamed;

public final class CookieTracker {
}
