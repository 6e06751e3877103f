package unnamed;

/** Holds a size and whether its contents keep their order. */
public class OrderedStore {
    public final int size;
    public final boolean ordered;

    public OrderedStore(int size, boolean ordered) {
        this.size = size;
        this.ordered = ordered;
    }
}
