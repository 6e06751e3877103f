package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class t80 {
    private t80() {
    }

    // Copies the rest of the input into the output; answers the bytes copied.
    public static long j(InputStream input, OutputStream output) throws IOException {
        return input.transferTo(output);
    }
}
