package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class StreamReadException extends IOException {
    public StreamReadException(String message) {
        super(message);
    }
}
