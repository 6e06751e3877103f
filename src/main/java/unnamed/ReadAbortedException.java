package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class ReadAbortedException extends IOException {
    public ReadAbortedException(String message) {
        super(message);
    }
}
