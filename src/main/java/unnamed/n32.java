package unnamed;

// Short text helpers MainActivity calls.
public final class n32 {
    private n32() {
    }

    // Trimmed of leading and trailing whitespace.
    public static CharSequence s0(String text) {
        return text.strip();
    }

    // The first n chars, or the whole text when it is shorter.
    public static String r0(int n, String text) {
        return text.substring(0, Math.min(n, text.length()));
    }

    // Every trailing run of that char removed.
    public static String t0(String text, char c) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) end--;
        return text.substring(0, end);
    }
}
