package unnamed;

import java.io.IOException;

/** An error a media source reports. */
public class SourceException extends IOException {
    public SourceException(String message) {
        super(message);
    }
}
