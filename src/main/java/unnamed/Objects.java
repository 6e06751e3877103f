package unnamed;

public final class Objects {
    private Objects() {
    }

    // Null-safe: two nulls are equal, a null never equals a value.
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
