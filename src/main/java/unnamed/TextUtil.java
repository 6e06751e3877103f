package unnamed;

public final class TextUtil {
    private TextUtil() {
    }

    // prefix, the value, then suffix, ready for more.
    public static StringBuilder startMessage(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
