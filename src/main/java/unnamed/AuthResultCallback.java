package unnamed;

/** Receives the outcome of an auth call: its result or its failure. */
public interface AuthResultCallback {
    void success(Object result);

    void error(Throwable failure);
}
