package unnamed;

/** Sample rate, channel count and PCM encoding of an audio stream. */
public final class PcmAudioFormat {
    public static final PcmAudioFormat NOT_SET = new PcmAudioFormat(-1, -1, -1);
    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public PcmAudioFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
}
