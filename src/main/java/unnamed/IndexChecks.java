package unnamed;

public final class IndexChecks {
    private IndexChecks() {
    }

    public static void checkIndex(int index, int size) {
        java.util.Objects.checkIndex(index, size);
    }
}
