package unnamed;

/** A node that knows its index. */
public abstract class IndexedNode {
    public final int index;

    public IndexedNode(int index) {
        this.index = index;
    }
}
