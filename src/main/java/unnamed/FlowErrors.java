package unnamed;

public final class FlowErrors {
    private FlowErrors() {
    }

    // A branch that the checks before it rule out.
    public static void unexpected() {
        throw new IllegalStateException();
    }
}
