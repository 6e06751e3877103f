package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class ParserReadException extends IOException {
    public ParserReadException(String message) {
        super(message);
    }
}
