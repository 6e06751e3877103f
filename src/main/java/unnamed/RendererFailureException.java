package unnamed;

/** A renderer's failure: its type, cause and error code. */
public final class RendererFailureException extends Exception {
    public final int type;
    public final int errorCode;

    public RendererFailureException(int type, Throwable cause, int errorCode) {
        super(cause.getMessage(), cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
