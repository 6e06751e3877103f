package unnamed;

public final class ReuseInfo {
}
