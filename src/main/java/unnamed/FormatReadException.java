package unnamed;

import java.io.IOException;

/** A failure a media input reports while reading. */
public class FormatReadException extends IOException {
    public FormatReadException(String message) {
        super(message);
    }
}
