package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

/** A source of media bytes. */
public interface MediaInput {
    /** Fills the range, or answers false at the end of input when allowEndOfInput is set. */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException, ReadAbortedException, SourceReadException, FormatReadException, ParserReadException, StreamReadException, InputReadException;
}
