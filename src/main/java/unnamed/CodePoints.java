package unnamed;

public final class CodePoints {
    private CodePoints() {
    }

    // Two code points in one int, 16 bits each (before high, after low); -1 packs as 0xFFFF.
    public static int pairValue(int before, int after) {
        return (before << 16) | (after & 0xFFFF);
    }
}
