package unnamed;

// A mutable reference that lambdas can share.
public final class hn1 {
    public Object a;
}
