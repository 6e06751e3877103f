package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An audio processor: configured with its input format, it turns queued input into output. */
public abstract class AudioProcessorBase {
    public PcmAudioFormat inputFormat = PcmAudioFormat.NOT_SET;
    private ByteBuffer outputBuffer = ByteBuffer.allocate(0);

    public abstract PcmAudioFormat onConfigure(PcmAudioFormat inputAudioFormat) throws UnhandledFormatException;

    public abstract void queueInput(ByteBuffer buffer);

    /** Keeps the input format and answers the output format (NOT_SET when nothing changes). */
    public final PcmAudioFormat configure(PcmAudioFormat inputAudioFormat) throws UnhandledFormatException {
        PcmAudioFormat output = onConfigure(inputAudioFormat);
        inputFormat = inputAudioFormat;
        return output;
    }

    // A cleared native-order buffer of that size, reused when large enough.
    public final ByteBuffer replaceOutputBuffer(int size) {
        if (outputBuffer.capacity() < size) outputBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        else outputBuffer.clear();
        return outputBuffer;
    }

    public final ByteBuffer getOutput() {
        return outputBuffer;
    }
}
