package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class SourceReadException extends IOException {
    public SourceReadException(String message) {
        super(message);
    }
}
