package unnamed;

public final class BrandNames {
    private BrandNames() {
    }

    // A brand's four-character code, from its four bytes, high byte first.
    public static String nameOf(int brand) {
        return new String(new char[] {(char) (brand >>> 24), (char) ((brand >> 16) & 0xFF), (char) ((brand >> 8) & 0xFF), (char) (brand & 0xFF)});
    }
}
