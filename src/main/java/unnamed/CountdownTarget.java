package unnamed;

/** Waits for its remaining parts; the value is delivered once none is left. */
public class CountdownTarget {
    public int remaining;
    public Object delivered;

    public CountdownTarget(int remaining) {
        this.remaining = remaining;
    }

    public void deliver(Object value) {
        this.delivered = value;
    }
}
