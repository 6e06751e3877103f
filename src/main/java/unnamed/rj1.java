package unnamed;

public final class rj1 {
    private rj1() {
    }

    public static String j(int value, String prefix) {
        return prefix + value;
    }

    public static String k(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
