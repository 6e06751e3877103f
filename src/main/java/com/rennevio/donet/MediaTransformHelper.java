package com.rennevio.donet;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.Numbers;

public final class MediaTransformHelper {
   private static final int DEFAULT_BUFFER_SIZE = 1048576;
   public static final MediaTransformHelper INSTANCE = new MediaTransformHelper();

   private MediaTransformHelper() {
   }

   private final int allocateBufferSize(MediaFormat format) {
      // Uses the track's max-input-size, else 1 MiB, clamped to 512 KiB..8 MiB. For example, 4096
      // gives 524288 and 20 MiB gives 8388608.
      return Numbers.clamp(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ?
              format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : DEFAULT_BUFFER_SIZE, 512 * 1024, 8 * 1024 * 1024);
   }

   /**
    * Copies samples from extractor into muxer handling PTS and flags.
    */
   private final void copySamples(MediaExtractor extractor, MediaMuxer muxer, int targetTrackIndex, ByteBuffer buffer) {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      while (true) {
         // Resets position and limit so each sample is read from offset 0.
         buffer.clear();
         int sampleSize = extractor.readSampleData(buffer, 0);
         if (sampleSize < 0) {
            break;
         }
         info.offset = 0;
         info.size = sampleSize;
         long pts = extractor.getSampleTime();
         info.presentationTimeUs = pts < 0L ? 0L : pts;
         // Only the key-frame flag is carried over; all other sample flags are dropped.
         info.flags = (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ?
                 MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
         muxer.writeSampleData(targetTrackIndex, buffer, info);
         extractor.advance();
      }
   }

   private final Integer findFirstTrackIndex(MediaExtractor extractor, String mimePrefix) {
      int trackCount = extractor.getTrackCount();
      for (int i = 0; i < trackCount; i++) {
         MediaFormat format = extractor.getTrackFormat(i);
         String mime = format.getString(MediaFormat.KEY_MIME);
         // A track without a MIME type is skipped for any non-empty prefix.
         if (mime == null) mime = "";
         if (mime.startsWith(mimePrefix)) {
            return i;
         }
      }
      return null;
   }

   /**
    * Releases muxer and extractor; on success moves the temp file to the target, otherwise deletes it.
    */
   private final void safeClose(MediaMuxer muxer, MediaExtractor extractor, File tempFile, File targetFile, boolean success) throws IOException {
      Exception stopError = null;
      if (muxer != null) {
         try {
            // stop() runs only on success. A failed stop leaves the temp file unfinalized, so it
            // counts as a failure and is reported once cleanup is done.
            if (success) muxer.stop();
         } catch (Exception e) {
            stopError = e;
            success = false;
         }
         try {
            muxer.release();
         } catch (Exception e) {
            // Ignore
         }
      }
      try {
         extractor.release();
      } catch (Exception e) {
         // Ignore
      }
      // The temp file replaces the target only when it is non-empty. Otherwise it is deleted and
      // the target is left untouched.
      if (success && tempFile.exists() && tempFile.length() > 0) {
         // The existing target is removed first so the rename can take its place.
         if (targetFile.exists()) targetFile.delete();
         if (!tempFile.renameTo(targetFile)) {
            // If rename fails, copy file then delete temp
            FileUtils.copy(tempFile, targetFile);
            tempFile.delete();
         }
      } else if (tempFile.exists()) {
         tempFile.delete();
      }
      if (stopError != null) throw new IOException("Unable to finalize media output", stopError);
   }

   /**
    * Extracts the first audio track from an input media file into an .m4a (MP4) container.
    */
   public final void extractAudioToM4a(String inputPath, String outputPath) throws IOException {
      File input = new File(inputPath);
      // A missing or empty source is logged, and the method returns without throwing or touching
      // the output.
      if (!input.exists() || input.length() <= 0) {
         Logger.error("Source media file missing: " + inputPath);
         return;
      }

      File output = new File(outputPath);
      if (output.getParentFile() != null) output.getParentFile().mkdirs();
      File temp = new File(output.getParentFile(), output.getName() + ".tmp");
      if (temp.exists()) temp.delete();

      MediaExtractor extractor = new MediaExtractor();
      MediaMuxer muxer = null;
      boolean success = false;
      try {
         extractor.setDataSource(inputPath);
         Integer audioTrack = findFirstTrackIndex(extractor, "audio/");
         if (audioTrack == null) {
            // Thrown inside try, so finally still cleans up before the exception reaches the
            // caller.
            throw new IllegalStateException("No audio track found in media file.");
         }
         MediaFormat format = extractor.getTrackFormat(audioTrack);
         int bufferSize = allocateBufferSize(format);
         extractor.selectTrack(audioTrack);

         // Always use the MP4 container
         muxer = new MediaMuxer(temp.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
         // The source format is passed unchanged, so samples are copied without re-encoding.
         // Tracks must be added before start().
         int newTrack = muxer.addTrack(format);
         muxer.start();

         ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
         copySamples(extractor, muxer, newTrack, buffer);
         // Set only after every sample is written. Any earlier exception leaves it false, and the
         // temp file is discarded.
         success = true;
      } finally {
         safeClose(muxer, extractor, temp, output, success);
      }
   }

   /**
    * Combines a video track and separate audio track into an .mp4 container.
    */
   public final void muxVideoAudioToMp4(String videoPath, String audioPath, String outputPath) throws IOException {
      File videoFile = new File(videoPath);
      File audioFile = new File(audioPath);
      if (!videoFile.exists() || videoFile.length() <= 0) {
         Logger.error("Video track missing: " + videoPath);
         return;
      }
      if (!audioFile.exists() || audioFile.length() <= 0) {
         Logger.error("Audio track missing: " + audioPath);
         return;
      }

      File output = new File(outputPath);
      if (output.getParentFile() != null) output.getParentFile().mkdirs();
      File temp = new File(output.getParentFile(), output.getName() + ".tmp");
      if (temp.exists()) temp.delete();

      MediaExtractor videoExtractor = new MediaExtractor();
      MediaExtractor audioExtractor = new MediaExtractor();
      MediaMuxer muxer = null;
      boolean success = false;

      try {
         videoExtractor.setDataSource(videoPath);
         audioExtractor.setDataSource(audioPath);

         Integer videoTrackIdx = findFirstTrackIndex(videoExtractor, "video/");
         if (videoTrackIdx == null) throw new IllegalStateException("No video track found.");
         Integer audioTrackIdx = findFirstTrackIndex(audioExtractor, "audio/");
         if (audioTrackIdx == null) throw new IllegalStateException("No audio track found.");

         MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIdx);
         MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIdx);

         int videoBufferSize = allocateBufferSize(videoFormat);
         int audioBufferSize = allocateBufferSize(audioFormat);
         // One buffer serves both tracks, so it is sized for the larger of the two.
         ByteBuffer buffer = ByteBuffer.allocate(Math.max(videoBufferSize, audioBufferSize));

         muxer = new MediaMuxer(temp.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

         int muxerVideoTrack = muxer.addTrack(videoFormat);
         // Both tracks are added before start(), since the muxer accepts no new tracks after it
         // starts.
         int muxerAudioTrack = muxer.addTrack(audioFormat);
         muxer.start();

         // Copy video samples
         videoExtractor.selectTrack(videoTrackIdx);
         copySamples(videoExtractor, muxer, muxerVideoTrack, buffer);

         // Copy audio samples
         audioExtractor.selectTrack(audioTrackIdx);
         copySamples(audioExtractor, muxer, muxerAudioTrack, buffer);

         success = true;
      } finally {
         // safeClose releases only one extractor, so the audio extractor is released here first.
         try { audioExtractor.release(); } catch (Exception ignore) {}
         safeClose(muxer, videoExtractor, temp, output, success);
      }
   }
}
