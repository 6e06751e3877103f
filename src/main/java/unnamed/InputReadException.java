package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class InputReadException extends IOException {
    public InputReadException(String message) {
        super(message);
    }
}
