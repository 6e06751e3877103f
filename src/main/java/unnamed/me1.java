package unnamed;

// A pair of two values.
public final class me1 {
    public final Object a;
    public final Object b;

    public me1(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
