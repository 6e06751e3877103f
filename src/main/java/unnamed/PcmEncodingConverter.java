/*
 * Converts PCM audio in several input encodings to 16-bit little-endian samples. onConfigure
 * accepts the supported encodings and reports the output format. queueInput then consumes the
 * whole remaining input, sizes an output buffer from the encoding and writes the converted
 * samples. Wider integer samples keep their two most significant bytes, 8-bit input is widened and
 * float input is scaled.
 */
package unnamed;

import android.media.AudioFormat;

import java.nio.ByteBuffer;

public final class PcmEncodingConverter extends AudioProcessorBase {

  public PcmEncodingConverter() {}

  // Output is always 16-bit little endian (ENCODING_PCM_16BIT).
  @Override
  public final PcmAudioFormat onConfigure(PcmAudioFormat inputAudioFormat) throws UnhandledFormatException {
    int encoding = inputAudioFormat.encoding;
    // Eight encodings are accepted; any other value throws UnhandledFormatException carrying the
    // input format.
    if (encoding != AudioFormat.ENCODING_PCM_8BIT
        && encoding != AudioFormat.ENCODING_PCM_16BIT
        && encoding != 268435456
        && encoding != AudioFormat.ENCODING_PCM_24BIT_PACKED
        && encoding != 1342177280
        && encoding != AudioFormat.ENCODING_PCM_32BIT
        && encoding != 1610612736
        && encoding != AudioFormat.ENCODING_PCM_FLOAT) {
      throw new UnhandledFormatException(inputAudioFormat);
    }
    // Input already in ENCODING_PCM_16BIT needs no conversion, so NOT_SET is returned instead of a
    // new format.
    return (encoding != AudioFormat.ENCODING_PCM_16BIT)
        ? new PcmAudioFormat(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, AudioFormat.ENCODING_PCM_16BIT)
        : PcmAudioFormat.NOT_SET;
  }

  @Override
  public final void queueInput(ByteBuffer buffer) {
    int position = buffer.position();
    int limit = buffer.limit();
    int size = limit - position;

    // Compute the size of the 16-bit output.
    int resampledSize;
    // The size follows bytes per sample: 9 bytes of 24-bit input are 3 samples and give 6 bytes,
    // and 8 bytes of 32-bit or float input give 4.
    switch (inputFormat.encoding) {
      case AudioFormat.ENCODING_PCM_8BIT:
        resampledSize = size * 2;
        break;
      case AudioFormat.ENCODING_PCM_24BIT_PACKED:
      case 1342177280: // 24-bit big endian
        resampledSize = (size / 3) * 2;
        break;
      case AudioFormat.ENCODING_PCM_FLOAT:
      case AudioFormat.ENCODING_PCM_32BIT:
      case 1610612736: // 32-bit big endian
        resampledSize = size / 2;
        break;
      case 268435456: // 16-bit big endian
        resampledSize = size;
        break;
      default:
        FlowErrors.unexpected();
        return;
    }
    ByteBuffer outputBuffer = replaceOutputBuffer(resampledSize);
    // The absolute reads at i+1 to i+3 assume the input holds whole samples; a trailing partial
    // sample would index past the limit and throw.
    switch (inputFormat.encoding) {
      case AudioFormat.ENCODING_PCM_8BIT:
        // Each unsigned byte becomes the high byte after subtracting 128, written after a zero low
        // byte: 0xFF gives 0x7F00, and 0x80 gives silence, 0.
        for (int i = position; i < limit; i++) {
          outputBuffer.put((byte) 0);
          outputBuffer.put((byte) ((buffer.get(i) & 0xFF) - 128));
        }
        break;
      case AudioFormat.ENCODING_PCM_24BIT_PACKED:
        // Drops the least significant byte at i and keeps the upper two, which are already in
        // little-endian order.
        for (int i = position; i < limit; i += 3) {
          outputBuffer.put(buffer.get(i + 1));
          outputBuffer.put(buffer.get(i + 2));
        }
        break;
      case AudioFormat.ENCODING_PCM_32BIT:
        for (int i = position; i < limit; i += 4) {
          outputBuffer.put(buffer.get(i + 2));
          outputBuffer.put(buffer.get(i + 3));
        }
        break;
      case AudioFormat.ENCODING_PCM_FLOAT:
        for (int i = position; i < limit; i += 4) {
          // Clamped to [-1, 1], scaled by 32767 and cast: 0.5f gives 16383, written low byte
          // first.
          short samplePcm = (short) (CommonUtil.constrain(buffer.getFloat(i), -1f, 1f) * Short.MAX_VALUE);
          outputBuffer.put((byte) (samplePcm & 0xFF));
          outputBuffer.put((byte) ((samplePcm >> 8) & 0xFF));
        }
        break;
      case 268435456:
        for (int i = position; i < limit; i += 2) {
          outputBuffer.put(buffer.get(i + 1));
          outputBuffer.put(buffer.get(i));
        }
        break;
      case 1342177280:
        // In big-endian 24-bit and 32-bit input the two most significant bytes are at i and i+1,
        // so they are written swapped and the rest is dropped.
        for (int i = position; i < limit; i += 3) {
          outputBuffer.put(buffer.get(i + 1));
          outputBuffer.put(buffer.get(i));
        }
        break;
      case 1610612736:
        for (int i = position; i < limit; i += 4) {
          outputBuffer.put(buffer.get(i + 1));
          outputBuffer.put(buffer.get(i));
        }
        break;
      default:
        FlowErrors.unexpected();
        return;
    }

    // Update the input buffer and flip the output buffer.
    buffer.position(buffer.limit());
    outputBuffer.flip();
  }


}
