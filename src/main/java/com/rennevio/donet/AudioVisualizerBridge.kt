/*
 * Produces audio-reactive data in two ways: a live path attaches an Android Visualizer to an audio
 * session and posts a 28-value spectrum frame to the event sink on the main thread for each FFT
 * capture, and an offline path turns a local audio file into four normalized band envelopes packed
 * into a map. The visualizer and its session id are changed only while visualizerLock is held, and
 * every replacement or teardown goes through releaseVisualizerLocked. Clearing the sink also stops
 * the visualizer. Offline data flows from extractAudioEnvelope through per-window PCM analysis or
 * a compressed-size fallback, then normalizeAndSpreadBands, then resamplePackedEnvelope.
 */
package com.rennevio.donet

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.audiofx.Visualizer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import unnamed.EventSink
import unnamed.Logger
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Extracts band-level envelopes from local audio files and streams live frequency bands
 * from the system Visualizer (by audio session id).
 */
class AudioVisualizerBridge(private val context: Context) {

    /**
     * FFT callbacks arrive on the Visualizer's own thread, so each frame is posted through this
     * handler and the sink only ever receives it on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so a sink set or cleared from another thread is seen by the posted runnables; a
     * frame posted before clearing reads null and is dropped.
     */
    @Volatile
    private var eventSink: EventSink? = null

    /**
     * Guards visualizer and activeSessionId together; both are null whenever nothing is attached.
     */
    private val visualizerLock = Any()
    private var visualizer: Visualizer? = null
    private var activeSessionId: Int? = null

    /**
     * A non-null sink starts nothing by itself; startVisualizer must still be called.
     */
    fun setEventSink(sink: EventSink?) {
        eventSink = sink
        if (sink == null) {
            stopVisualizer()
        }
    }

    /**
     * Returns true only when a visualizer for this session ends up enabled. Null, zero or negative
     * ids and a missing RECORD_AUDIO grant are rejected before the lock is taken.
     */
    fun startVisualizer(sessionId: Int?): Boolean {
        if (sessionId == null || sessionId <= 0) return false
        if (
            context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        synchronized(visualizerLock) {
            // For the same session the existing instance and listener are kept and only
            // re-enabled; if that throws, everything is torn down and false is returned.
            if (visualizer != null && activeSessionId == sessionId) {
                return try {
                    if (visualizer?.enabled != true) {
                        visualizer?.setEnabled(true)
                    }
                    true
                } catch (ignored: Throwable) {
                    releaseVisualizerLocked()
                    false
                }
            }
            // Any other state is released first, so at most one Visualizer is held at a time.
            releaseVisualizerLocked()
            return try {
                val v = Visualizer(sessionId)
                val range = Visualizer.getCaptureSizeRange()
                // Requests 512 bytes clamped to the device range; with a range of 128..1024 this
                // stays 512, which gives 256 bins in computeSpectrumFrame.
                val targetSize = 512.coerceIn(range[0], range[1])
                // Capture settings are applied while disabled, because the Visualizer rejects a
                // capture-size change while enabled.
                v.setEnabled(false)
                v.setCaptureSize(targetSize)
                v.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED)
                // The rate is in milliHertz, so the cap of 24_000 means at most 24 captures per
                // second.
                val rate = Visualizer.getMaxCaptureRate().coerceAtMost(24_000)
                v.setDataCaptureListener(
                    object : Visualizer.OnDataCaptureListener {
                        // Waveform capture is not requested, so this callback has nothing to do.
                        override fun onWaveFormDataCapture(
                            vis: Visualizer?,
                            waveform: ByteArray?,
                            samplingRate: Int,
                        ) {
                        }

                        override fun onFftDataCapture(
                            vis: Visualizer?,
                            fft: ByteArray?,
                            samplingRate: Int,
                        ) {
                            // The spectrum is computed on the capture thread; only delivery hops
                            // to the main thread.
                            if (fft == null || fft.size < 8) return
                            val frame = computeSpectrumFrame(fft)
                            mainHandler.post { eventSink?.success(frame) }
                        }
                    },
                    rate,
                    /* waveform */ false,
                    /* fft */ true,
                )
                // Enabled only after the listener is set, and the fields are stored only after
                // every step succeeded.
                v.setEnabled(true)
                visualizer = v
                activeSessionId = sessionId
                true
            } catch (ignored: Throwable) {
                // Any failure, including in the constructor, leaves no visualizer attached.
                releaseVisualizerLocked()
                false
            }
        }
    }

    fun stopVisualizer() {
        synchronized(visualizerLock) {
            releaseVisualizerLocked()
        }
    }

    /**
     * Caller must hold visualizerLock. Each step has its own try so a failed disable still lets
     * release run, and both fields are always cleared.
     */
    private fun releaseVisualizerLocked() {
        try {
            visualizer?.setEnabled(false)
        } catch (ignored: Throwable) {
        }
        try {
            visualizer?.release()
        } catch (ignored: Throwable) {
        }
        visualizer = null
        activeSessionId = null
    }

    /** Returns `liveBass`, `liveMid`, `liveHigh` and `rms` followed by 24 bands (each 0..1). */
    private fun computeSpectrumFrame(
        fft: ByteArray,
    ): List<Double> {
        // The Visualizer FFT layout puts the real DC value in byte 0, the real Nyquist value in
        // byte 1, then re/im byte pairs for each bin, so half the size is the bin count.
        val bins = fft.size / 2
        // Returns 28 zeros so the frame length matches the normal output.
        if (bins <= 2) {
            return List(28) { 0.0 }
        }
        var rawMag = DoubleArray(bins)
        run {
            val dcMag = abs(fft[0].toInt()).toDouble()
            rawMag[0] = dcMag * 0.35
        }
        // Magnitude of each bin from its signed-byte real and imaginary parts.
        for (i in 1 until bins) {
            val re = fft[2 * i].toDouble()
            val im = fft[2 * i + 1].toDouble()
            rawMag[i] = hypot(re, im)
        }

        val out = DoubleArray(24)
        for (outIndex in 0 until out.size) {
            val startPos = outIndex.toDouble() / out.size
            val endPos = (outIndex + 1).toDouble() / out.size
            // Raising positions to 1.45 makes low bands narrower than high ones. With 256 bins,
            // band 0 covers bins 1..3 and band 23 covers bins 239..255.
            val start = startPos.pow(1.45)
            val end = endPos.pow(1.45)
            val lb = (floor(start * (bins - 2)).toInt() + 1)
                .coerceIn(1, bins - 1)
            // ub is inclusive and never below lb, so every band averages at least one bin, and
            // neighbouring bands share their edge bin.
            val ub = (floor(end * (bins - 2)).toInt() + 1)
                .coerceIn(lb, bins - 1)
            var acc = 0.0
            var cnt = 0
            for (idx in lb..ub) {
                acc += rawMag[idx]
                cnt++
            }
            val linear = if (cnt > 0) acc / cnt else 0.0
            // Scales by 76 and caps at 2.5, so the log curve below reaches exactly 1 at the cap;
            // an average of 76 gives ln(6.5)/ln(14.75), about 0.70.
            val clipped = (linear / 76.0).coerceIn(0.0, 2.5)
            // Log curve maps the clipped band level into 0..1.
            out[outIndex] = (ln(1.0 + clipped * 5.5) / ln(1.0 + 2.5 * 5.5)).coerceIn(0.0, 1.0)
        }

        // Averages a slice of the 24 bands, applies a gain and clamps to 0..1: bass uses five
        // bands, mid ten and high nine.
        fun clampAvgBands(range: IntRange, gain: Double): Double {
            val avg = out.slice(range).average() * gain
            return avg.coerceIn(0.0, 1.0)
        }
        val liveBass = clampAvgBands(0..4, 1.15)
        val liveMid = clampAvgBands(5..14, 1.12)
        val liveHigh = clampAvgBands(15 until out.size, 1.20)
        // This rms is taken over the 24 band values, not over audio samples.
        val rms = sqrt(out.sumOf { it * it } / out.size.toDouble()).coerceIn(0.0, 1.0)

        return buildList(28) {
            add(liveBass)
            add(liveMid)
            add(liveHigh)
            add(rms)
            for (x in out) {
                add(x)
            }
        }
    }

    /**
     * Returns null, after logging, for a missing or empty file; otherwise a map whose packed list
     * holds bucketCount groups of energy, presence, highMid and ultra. A file with no audio track
     * or no positive duration gets the all-zero envelope.
     */
    @Throws(IOException::class)
    fun extractAudioEnvelope(
        audioPath: String,
        buckets: Int = 120,
    ): Map<String, Any>? {
        val file = File(audioPath)
        if (!file.exists() || file.length() <= 0) {
            Logger.error("Audio file missing: $audioPath")
            return null
        }

        // Buckets are clamped to 24..160 but analysis uses at most 84 windows; 120 buckets means
        // 84 windows resampled to 120.
        val bucketCount = buckets.coerceIn(24, 160)
        val renderCount = min(bucketCount, 84)

        // All-zero result with the same shape as a normal one.
        fun emptyEnvelope(durationMs: Long): Map<String, Any> {
            return mapOf(
                "durationMs" to durationMs,
                "buckets" to bucketCount,
                "packed" to List(bucketCount * 4) { 0.0 },
            )
        }

        val extractor = MediaExtractor()
        try {
            var format: MediaFormat? = null

            extractor.setDataSource(audioPath)
            var audioTrack = -1
            // The first track whose MIME type starts with audio/ is used.
            for (i in 0 until extractor.trackCount) {
                val trackFormat = extractor.getTrackFormat(i)
                val formatMime = trackFormat.getString(MediaFormat.KEY_MIME).orEmpty()
                if (formatMime.startsWith("audio/")) {
                    audioTrack = i
                    format = trackFormat
                    break
                }
            }
            if (audioTrack < 0 || format == null) {
                return emptyEnvelope(0L)
            }
            extractor.selectTrack(audioTrack)

            val mime = format.getString(MediaFormat.KEY_MIME) ?: return emptyEnvelope(0L)
            val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) {
                format.getLong(MediaFormat.KEY_DURATION)
            } else {
                0L
            }
            if (durationUs <= 0L) return emptyEnvelope(0L)

            // Defaults of 44_100 Hz and 2 channels apply when the container omits them; the
            // decoder's output format may later replace them.
            var sampleRate = if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                format.getInteger(MediaFormat.KEY_SAMPLE_RATE).coerceIn(8_000, 192_000)
            } else {
                44_100
            }
            var channels = if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                format.getInteger(MediaFormat.KEY_CHANNEL_COUNT).coerceIn(1, 8)
            } else {
                2
            }

            val ultra = DoubleArray(renderCount)
            val presence = DoubleArray(renderCount)
            val highMid = DoubleArray(renderCount)
            val energy = DoubleArray(renderCount)
            val startedAt = SystemClock.elapsedRealtime()
            // Decoding stops early only when more than 460 ms have elapsed and at least 12 windows
            // have decoded.
            val maxDecodeWindowMs = 460L
            val maxDecodeWindows = 12

            // Attempt a PCM decode pass. Decoder failures are contained here
            // and the byte-sampling fallback below still runs.
            var usedPcmPasses = 0
            // Set only when the window loop finishes without throwing; a partial run is then
            // discarded further down.
            var completedPcmDecode = false
            try {
                // The outer try catches decoder creation failure; the inner finally stops and
                // releases a created decoder on every path.
                var decoder = MediaCodec.createDecoderByType(mime)
                // Output is treated as 16-bit until the decoder reports another encoding.
                var pcmEncoding = AudioFormat.ENCODING_PCM_16BIT
                try {
                    decoder.configure(format, null, null, 0)
                    decoder.start()
                    val info = MediaCodec.BufferInfo()

                    var stopIndex = renderCount
                    for (i in 0 until renderCount) {
                        if (SystemClock.elapsedRealtime() - startedAt > maxDecodeWindowMs && usedPcmPasses >= maxDecodeWindows) {
                            stopIndex = i
                            break
                        }
                        // Targets each window's centre; with 84 s and 84 windows, window 0 aims at
                        // 0.5 s. The clamp keeps the target at least 10 ms before the end.
                        val targetUs = ((i + 0.5) * durationUs / renderCount).toLong()
                        val clampedTargetUs = targetUs.coerceIn(0L, (durationUs - 10_000L).coerceAtLeast(0L))
                        extractor.seekTo(clampedTargetUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                        // Flushing drops buffers from the previous seek so the next output belongs
                        // to this window.
                        decoder.flush()

                        var decoded = false
                        var inputAttempts = 0
                        // Up to six rounds, feeding at most three compressed samples; the first
                        // output buffer with data ends the window.
                        for (attempt in 0 until 6) {
                            if (inputAttempts < 3) {
                                val inIndex = decoder.dequeueInputBuffer(8_000L)
                                if (inIndex >= 0) {
                                    val buf = decoder.getInputBuffer(inIndex)
                                    val size = if (buf != null) extractor.readSampleData(buf, 0) else -1
                                    if (size >= 0) {
                                        val ts = extractor.sampleTime
                                        decoder.queueInputBuffer(
                                            inIndex,
                                            0,
                                            size,
                                            if (ts >= 0) ts else 0L,
                                            0,
                                        )
                                        extractor.advance()
                                        inputAttempts++
                                    } else {
                                        // With no more samples an end-of-stream buffer is queued,
                                        // and setting inputAttempts to 99 stops further feeding
                                        // for this window.
                                        decoder.queueInputBuffer(
                                            inIndex,
                                            0,
                                            0,
                                            0L,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM,
                                        )
                                        inputAttempts = 99
                                    }
                                }
                            }

                            val outIndex = decoder.dequeueOutputBuffer(info, 10_000L)
                            when {
                                // A format change updates rate, channels and encoding for later
                                // buffers and does not count as decoded output.
                                outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                                    val out = decoder.outputFormat
                                    if (out.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                                        sampleRate = out.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                                            .coerceIn(8_000, 192_000)
                                    }
                                    if (out.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                                        channels = out.getInteger(MediaFormat.KEY_CHANNEL_COUNT).coerceIn(1, 8)
                                    }
                                    if (out.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                                        pcmEncoding = out.getInteger(MediaFormat.KEY_PCM_ENCODING)
                                    }
                                }
                                outIndex >= 0 -> {
                                    val out = decoder.getOutputBuffer(outIndex)
                                    if (out != null && info.size > 0) {
                                        val sample = analyzePcmBands(
                                            out,
                                            info.offset,
                                            info.size,
                                            sampleRate,
                                            channels,
                                            pcmEncoding,
                                        )
                                        // analyzePcmBands returns low, mid, high and overall
                                        // level, stored in that order into energy, presence,
                                        // highMid and ultra.
                                        energy[i] = sample[0]
                                        presence[i] = sample[1]
                                        highMid[i] = sample[2]
                                        ultra[i] = sample[3]
                                        usedPcmPasses++
                                        decoded = true
                                    }
                                    // Every dequeued buffer goes back to the codec, even an empty
                                    // one.
                                    decoder.releaseOutputBuffer(outIndex, false)
                                    if (decoded) break
                                }
                            }
                        }
                        // Window 0 keeps zeros if it fails to decode; later windows copy their
                        // predecessor.
                        if (!decoded && i > 0) {
                            // Keep envelopes continuous even if a particular window does not decode.
                            energy[i] = energy[i - 1]
                            presence[i] = presence[i - 1]
                            highMid[i] = highMid[i - 1]
                            ultra[i] = ultra[i - 1]
                        }
                    }

                    // When the time budget ran out, hold the last values for the remaining windows.
                    val fillFrom = max(0, stopIndex - 1)
                    for (i in stopIndex until renderCount) {
                        energy[i] = energy[fillFrom]
                        presence[i] = presence[fillFrom]
                        highMid[i] = highMid[fillFrom]
                        ultra[i] = ultra[fillFrom]
                    }
                    completedPcmDecode = true
                } catch (ignored: Throwable) {
                } finally {
                    try {
                        decoder.stop()
                    } catch (ignored: Throwable) {
                    }
                    try {
                        decoder.release()
                    } catch (ignored: Throwable) {
                    }
                }
            } catch (ignored: Throwable) {
            }

            // A failed decode discards its pass count, so the fallback below rewrites every
            // window.
            if (!completedPcmDecode) {
                usedPcmPasses = 0
            }

            // Fallback: estimate band levels from compressed sample sizes when too few PCM windows decoded.
            if (usedPcmPasses < 6) {
                // Averages the sizes of up to four compressed samples from each window's seek
                // point and scales them per band; the absolute scale does not matter because
                // normalizeCurve divides by a percentile.
                for (i in 0 until renderCount) {
                    val targetUs = ((i + 0.5) * durationUs / renderCount).toLong()
                    extractor.seekTo(targetUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    var acc = 0.0
                    var n = 0
                    for (j in 0 until 4) {
                        val size = extractor.sampleSize
                        // sampleSize is negative at end of stream, which ends the window early.
                        if (size <= 0L) break
                        acc += size.toDouble()
                        n++
                        extractor.advance()
                    }
                    val a = if (n > 0) acc / n else 0.0
                    energy[i] = a * 0.92
                    presence[i] = a
                    highMid[i] = a * 0.78
                    ultra[i] = a
                }
            }

            normalizeAndSpreadBands(
                energy = energy,
                presence = presence,
                highMid = highMid,
                ultra = ultra,
            )

            val packed = resamplePackedEnvelope(
                energy = energy,
                presence = presence,
                highMid = highMid,
                ultra = ultra,
                bucketCount = bucketCount,
            )
            return mapOf(
                "durationMs" to durationUs / 1000,
                "buckets" to bucketCount,
                "packed" to packed,
            )
        } finally {
            try {
                // Runs on every exit, including the early empty returns and any thrown
                // IOException.
                extractor.release()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Reads interleaved little-endian PCM at absolute indices without moving the buffer position,
     * mixes channels to mono, and keeps about 512 frames through a stride. Two one-pole low-pass
     * filters split each sample into low, mid and high parts, and the result is the RMS of each
     * part plus the RMS of the mono signal.
     */
    private fun analyzePcmBands(
        bytes: ByteBuffer,
        offset: Int,
        size: Int,
        sampleRate: Int,
        channels: Int,
        pcmEncoding: Int,
    ): DoubleArray {
        val floatOutput = pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT
        // Every encoding other than float is read as 16-bit.
        val bytesPerSample = if (floatOutput) 4 else 2
        val frameBytes = bytesPerSample * channels
        val totalFrames = size / frameBytes
        if (totalFrames <= 0) return doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        // The stride lowers the effective rate: 4096 frames at 44_100 Hz give stride 8 and fs
        // 5512.5, so lowA is about 0.32 and lowB is clamped to 0.72.
        val stride = max(1, totalFrames / 512)
        val fs = sampleRate.toDouble() / stride
        val lowA = (2.0 * PI * 280.0 / fs).coerceIn(0.02, 0.42)
        val lowB = (2.0 * PI * 2_400.0 / fs).coerceIn(0.18, 0.72)

        var lowAcc = 0.0
        var midAcc = 0.0
        var highAcc = 0.0
        var level = 0.0
        var lp1 = 0.0
        var lp2 = 0.0
        var n = 0

        var i = 0
        while (i < totalFrames) {
            val frameOffset = offset + i * frameBytes
            var monoLevel = 0.0
            for (ch in 0 until channels) {
                val ptr = frameOffset + ch * bytesPerSample
                val sample = if (floatOutput) {
                    val raw = (bytes[ptr].toInt() and 0xff) or
                        ((bytes[ptr + 1].toInt() and 0xff) shl 8) or
                        ((bytes[ptr + 2].toInt() and 0xff) shl 16) or
                        ((bytes[ptr + 3].toInt() and 0xff) shl 24)
                    Float.fromBits(raw).toDouble().coerceIn(-1.0, 1.0)
                } else {
                    val raw = (bytes[ptr].toInt() and 0xff) or
                        ((bytes[ptr + 1].toInt() and 0xff) shl 8)
                    // The signed 16-bit value divided by 32_768 falls in -1..1.
                    raw.toShort().toDouble() / 32_768.0
                }
                monoLevel += sample
            }
            monoLevel /= channels
            // lp1 follows slow changes and lp2 faster ones, so their difference is the middle band
            // and what lies above lp2 is the high band.
            lp1 += (monoLevel - lp1) * lowA
            lp2 += (monoLevel - lp2) * lowB
            val low = lp1
            val mid = lp2 - lp1
            val high = monoLevel - lp2
            lowAcc += low * low
            midAcc += mid * mid
            highAcc += high * high
            level += monoLevel * monoLevel
            n++
            i += stride
        }

        if (n == 0) return doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val denom = n.toDouble()
        return doubleArrayOf(
            sqrt(lowAcc / denom),
            sqrt(midAcc / denom),
            sqrt(highAcc / denom),
            sqrt(level / denom),
        )
    }

    /**
     * Applies normalizeCurve to each array in place; highMid gets a slightly lower floor.
     */
    private fun normalizeAndSpreadBands(
        energy: DoubleArray,
        presence: DoubleArray,
        highMid: DoubleArray,
        ultra: DoubleArray,
    ) {
        normalizeCurve(energy, curve = 0.05)
        normalizeCurve(presence, curve = 0.05)
        normalizeCurve(highMid, curve = 0.04)
        normalizeCurve(ultra, curve = 0.05)
    }

    /**
     * Divides by the 92nd-percentile value, which is at least 1e-6, and maps the result through a
     * saturating curve starting at the floor. With 84 values the peak is sorted[76]; a value equal
     * to it becomes about 0.80, and zero becomes the floor, which all-zero input gets everywhere.
     */
    private fun normalizeCurve(values: DoubleArray, curve: Double) {
        if (values.isEmpty()) return
        val sorted = values.copyOf()
        if (sorted.size > 1) sorted.sort()
        val peak = max(sorted[((sorted.size - 1) * 0.92).toInt().coerceIn(0, sorted.size - 1)], 1e-6)
        for (i in values.indices) {
            val normalized = (values[i] / peak).coerceAtLeast(0.0)
            values[i] = (curve + (1.0 - curve) * (1.0 - exp(-normalized * 1.55))).coerceIn(0.0, 1.0)
        }
    }

    /**
     * Linearly interpolates the n windows onto bucketCount points whose ends line up with the
     * first and last window; with 84 windows and 120 buckets, bucket 60 lands at position 41.85,
     * between windows 41 and 42. Values are interleaved four per bucket.
     */
    private fun resamplePackedEnvelope(
        energy: DoubleArray,
        presence: DoubleArray,
        highMid: DoubleArray,
        ultra: DoubleArray,
        bucketCount: Int,
    ): List<Double> {
        val n = energy.size
        if (n == 0) {
            return List(bucketCount * 4) { 0.15 }
        }
        val out = ArrayList<Double>(bucketCount * 4)
        for (i in 0 until bucketCount) {
            val u = if (bucketCount == 1) 0.0 else i.toDouble() / (bucketCount - 1)
            val pos = u * (n - 1)
            val i0 = floor(pos).toInt().coerceIn(0, n - 1)
            val i1 = (i0 + 1).coerceAtMost(n - 1)
            val frac = pos - i0
            out.add((energy[i0] + (energy[i1] - energy[i0]) * frac).coerceIn(0.0, 1.0))
            out.add((presence[i0] + (presence[i1] - presence[i0]) * frac).coerceIn(0.0, 1.0))
            out.add((highMid[i0] + (highMid[i1] - highMid[i0]) * frac).coerceIn(0.0, 1.0))
            out.add((ultra[i0] + (ultra[i1] - ultra[i0]) * frac).coerceIn(0.0, 1.0))
        }
        return out
    }
}
