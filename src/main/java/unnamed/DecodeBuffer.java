package unnamed;

/** Receives one sample: its data, time and flags. */
public final class DecodeBuffer {
    public static final int FLAG_END_OF_STREAM = 4;
    public byte[] data;
    public long timeUs;
    public int flags;
}
