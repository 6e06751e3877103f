package unnamed;

/** A handle that cancels what it refers to. */
public interface DisposableRef {
    void dispose();
}
