package unnamed;

/** An immutable list of ints. */
public final class IntList {
    public static final IntList EMPTY = new IntList(new int[0]);
    public final int[] items;
    public final int size;

    public IntList(int[] items) {
        this.items = items;
        this.size = items.length;
    }
}
