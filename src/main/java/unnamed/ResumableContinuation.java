package unnamed;

/** A suspended caller waiting to be resumed. */
public interface ResumableContinuation {
    void resume(Object value);
}
