package unnamed;

// A mutable boolean that lambdas can share.
public final class fn1 {
    public boolean a;
}
