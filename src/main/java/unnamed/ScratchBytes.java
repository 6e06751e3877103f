package unnamed;

/** A small reusable byte buffer. */
public final class ScratchBytes {
    public final byte[] data;

    public ScratchBytes(int size) {
        this.data = new byte[size];
    }
}
