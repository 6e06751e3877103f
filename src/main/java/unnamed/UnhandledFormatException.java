package unnamed;

/** An audio processor cannot take this input format. */
public final class UnhandledFormatException extends Exception {
    public final PcmAudioFormat format;

    public UnhandledFormatException(PcmAudioFormat format) {
        super("Unhandled input format: encoding " + format.encoding);
        this.format = format;
    }
}
