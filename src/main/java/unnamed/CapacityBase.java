package unnamed;

/** Holds a capacity. */
public class CapacityBase {
    public final int capacity;

    public CapacityBase(int capacity) {
        this.capacity = capacity;
    }
}
