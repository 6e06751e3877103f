package com.rennevio.donet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ryanheise.audioservice.AudioServiceActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import unnamed.ErrorUtil;
import unnamed.FileUtils;
import unnamed.Numbers;
import unnamed.Objects;
import unnamed.Text;

public final class MainActivity extends AudioServiceActivity {
    private final String channelName = "com.rennevio.donet/native";
    private final String shareEventChannelName = "com.rennevio.donet/shared_links";
    private final String audioFftEventChannelName = "com.rennevio.donet/audio_fft";
    private EventChannel.EventSink shareEventSink;
    private String initialSharedText;
    private SpeechRecognizer activeSpeechRecognizer;
    private Runnable answerActiveSpeechSearch;
    private AudioVisualizerBridge audioVisualizerBridge;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        audioVisualizerBridge = new AudioVisualizerBridge(getApplicationContext());

        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), shareEventChannelName).setStreamHandler(new EventChannel.StreamHandler() {
            public void onListen(Object arguments, EventChannel.EventSink events) {
                shareEventSink = events;
            }

            public void onCancel(Object arguments) {
                shareEventSink = null;
            }
        });
        AudioVisualizerBridge bridge = audioVisualizerBridge;

        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), audioFftEventChannelName).setStreamHandler(new EventChannel.StreamHandler() {
            public void onListen(Object arguments, EventChannel.EventSink events) {
                bridge.setEventSink(events);
            }
            public void onCancel(Object arguments) {
                bridge.setEventSink(null);
            }
        });

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName).setMethodCallHandler((call, result) -> handleMethodCall(call, result));
    }

    private String exportToMediaStore(String filePath, String fileName, String mimeType, String kind) throws IOException {
        File src = requireConfinedFile(filePath, true);
        String safeFileName = sanitizeExportFileName(fileName);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File baseDir;
            if (Objects.equal(kind, "audio")) {
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            } else if (Objects.equal(kind, "image")) {
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            }
            File destDir = new File(baseDir, "doNet");
            if (!destDir.exists()) destDir.mkdirs();

            File canonicalDir = destDir.getCanonicalFile();
            File dst = new File(canonicalDir, safeFileName);
            if (!dst.getCanonicalPath().startsWith(canonicalDir.getPath() + File.separator)) {
                throw new SecurityException("Blocked invalid export path");
            }

            FileUtils.copy(src, dst);
            return dst.getAbsolutePath();
        } else {
            ContentResolver resolver = getApplicationContext().getContentResolver();

            Pair<Uri, String> routing;
            if (Objects.equal(kind, "audio")) {
                routing = new Pair<>(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MUSIC + "/doNet");
            } else if (Objects.equal(kind, "image")) {
                routing = new Pair<>(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES + "/doNet");
            } else {
                routing = new Pair<>(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES + "/doNet");
            }

            Uri collection = routing.getFirst();
            String relativePath = routing.getSecond();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, safeFileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri item = resolver.insert(collection, values);
            if (item != null) {
                try {
                    OutputStream out = resolver.openOutputStream(item);
                    if (out == null) ErrorUtil.illegalState("Unable to open MediaStore entry");
                    try (OutputStream target = out; FileInputStream input = new FileInputStream(src)) {
                        ByteStreamsKt.copyTo(input, target, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                } catch (IOException | RuntimeException e) {
                    // A pending entry that got no data is removed, not published.
                    resolver.delete(item, null, null);
                    throw e;
                }

                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(item, values, null, null);

                return item.toString();
            }
            ErrorUtil.illegalState("Unable to create MediaStore entry");
            return null;
        }
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "protectSecret": {
                String value = call.argument("value");
                if (value == null) value = "";
                try {
                    String encrypted = SecurePrefVault.INSTANCE.protect(value);
                    result.success(encrypted);
                } catch (Exception ex) {
                    result.error("VAULT_ERROR", "Unable to encrypt secret", null);
                }
                break;
            }
            case "unprotectSecret": {
                String value = call.argument("value");
                String revealed = SecurePrefVault.INSTANCE.unprotect(value);
                result.success(revealed);
                break;
            }
            case "clearInstagramSession":
                InstagramLoginDialog.INSTANCE.clearSessionCookies();
                result.success(true);
                break;
            case "consumeInitialSharedText": {
                String pending = initialSharedText;
                initialSharedText = null;
                result.success(pending);
                break;
            }
            case "isSpeechRecognitionAvailable": {
                boolean available = SpeechRecognizer.isRecognitionAvailable(getApplicationContext());
                result.success(available);
                break;
            }
            case "startNativeSpeechSearch":
                String tag = call.argument("languageTag");
                startNativeSpeechRecognition(tag, result);
                break;
            case "cancelNativeSpeechSearch": {
                runOnUiThread(() -> {
                    try {
                        SpeechRecognizer active = activeSpeechRecognizer;
                        if (active != null) {
                            active.cancel();
                            active.destroy();
                        }
                    } catch (Exception ignored) {
                    }
                    activeSpeechRecognizer = null;
                    if (answerActiveSpeechSearch != null) answerActiveSpeechSearch.run();
                    result.success(true);
                });
                break;
            }
            case "startAudioVisualizer": {
                Integer sessionId = call.argument("sessionId");
                boolean ok = audioVisualizerBridge != null && audioVisualizerBridge.startVisualizer(sessionId);
                result.success(ok);
                break;
            }
            case "stopAudioVisualizer": {
                if (audioVisualizerBridge != null) audioVisualizerBridge.stopVisualizer();
                result.success(true);
                break;
            }
            case "extractAudioEnvelope": {
                String filePath = call.argument("filePath");
                Integer buckets = call.argument("buckets");
                int normalizedBuckets = Numbers.clamp(buckets != null ? buckets : 120, 16, 512);
                if (filePath == null || Text.isBlank(filePath)) {
                    result.error("INVALID_ARGS", "Missing filePath", null);
                    return;
                }
                AudioVisualizerBridge bridge = audioVisualizerBridge != null
                        ? audioVisualizerBridge
                        : new AudioVisualizerBridge(getApplicationContext());
                new Thread(() -> {
                    try {
                        File source = requireConfinedFile(filePath, true);
                        Map<String, Object> payload = bridge.extractAudioEnvelope(source.getAbsolutePath(), normalizedBuckets);
                        runOnUiThread(() -> result.success(payload));
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            String message = e.getMessage();
                            result.error("ENVELOPE_FAILED", message != null ? message : "Failed to analyze audio envelope", null);
                        });
                    }
                }).start();
                break;
            }
            case "connectInstagramSession": {
                boolean forceFresh = Objects.equal(call.argument("clearBeforeLogin"), true);
                runOnUiThread(() -> InstagramLoginDialog.INSTANCE.show(this, forceFresh, (cookie, userId) -> {
                    if (cookie != null) {
                        result.success(MapsKt.mapOf(new Pair<>("cookie", cookie), new Pair<>("userId", userId != null ? userId : "")));
                    } else {
                        result.success(null);
                    }
                    return Unit.INSTANCE;
                }));
                break;
            }
            case "extractAudioToM4a": {
                String inputPath = call.argument("inputPath");
                String outputPath = call.argument("outputPath");
                if (inputPath == null || Text.isBlank(inputPath) || outputPath == null || Text.isBlank(outputPath)) {
                    result.error("INVALID_ARGS", "Missing inputPath or outputPath", null);
                    return;
                }
                new Thread(() -> {
                    try {
                        File source = requireConfinedFile(inputPath, true);
                        File output = requireConfinedFile(outputPath, false);
                        MediaTransformHelper.INSTANCE.extractAudioToM4a(source.getAbsolutePath(), output.getAbsolutePath());
                        runOnUiThread(() -> result.success(output.getAbsolutePath()));
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            String message = e.getMessage();
                            result.error("EXTRACT_AUDIO_FAILED", message != null ? message : "Failed to extract M4A track", null);
                        });
                    }
                }).start();
                break;
            }
            case "muxVideoAudioToMp4": {
                String videoPath = call.argument("videoPath");
                String audioPath = call.argument("audioPath");
                String outputPath = call.argument("outputPath");
                if (videoPath == null || Text.isBlank(videoPath) ||
                        audioPath == null || Text.isBlank(audioPath) ||
                        outputPath == null || Text.isBlank(outputPath)) {
                    result.error("INVALID_ARGS", "Missing muxing paths", null);
                    return;
                }
                new Thread(() -> {
                    try {
                        File video = requireConfinedFile(videoPath, true);
                        File audio = requireConfinedFile(audioPath, true);
                        File output = requireConfinedFile(outputPath, false);
                        MediaTransformHelper.INSTANCE.muxVideoAudioToMp4(
                                video.getAbsolutePath(),
                                audio.getAbsolutePath(),
                                output.getAbsolutePath()
                        );
                        runOnUiThread(() -> result.success(output.getAbsolutePath()));
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            String message = e.getMessage();
                            result.error("MUX_FAILED", message != null ? message : "Failed to mux HD video and audio", null);
                        });
                    }
                }).start();
                break;
            }
            case "saveToMediaStore": {
                String filePath = call.argument("filePath");
                String fileName = call.argument("fileName");
                String mimeType = call.argument("mimeType");
                if (mimeType == null) mimeType = "video/mp4";
                String kind = call.argument("kind");
                if (kind == null) kind = "video";
                if (filePath == null || Text.isBlank(filePath) || fileName == null || Text.isBlank(fileName)) {
                    result.error("INVALID_ARGS", "Missing filePath or fileName", null);
                    return;
                }
                try {
                    String uri = exportToMediaStore(filePath, fileName, mimeType, kind);
                    result.success(uri);
                } catch (Exception e) {
                    result.error("EXPORT_FAILED", e.getMessage(), null);
                }
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    private void startNativeSpeechRecognition(String languageTag, MethodChannel.Result result) {
        runOnUiThread(() -> {
            if (!SpeechRecognizer.isRecognitionAvailable(getApplicationContext())) {
                result.error("SPEECH_UNAVAILABLE", "On-device speech recognizer unavailable", null);
                return;
            }

            try {
                SpeechRecognizer previous = activeSpeechRecognizer;
                if (previous != null) previous.destroy();
            } catch (Exception ignored) { }
            activeSpeechRecognizer = null;
            if (answerActiveSpeechSearch != null) answerActiveSpeechSearch.run();

            final Ref.BooleanRef settled = new Ref.BooleanRef();
            // A search that is cancelled or replaced before it settles answers with no text.
            answerActiveSpeechSearch = () -> {
                if (settled.element) return;
                settled.element = true;
                result.success(null);
            };
            SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
            activeSpeechRecognizer = recognizer;
            final Ref.ObjectRef<String> latestPartial = new Ref.ObjectRef<>();

            recognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) { }

                @Override
                public void onBeginningOfSpeech() { }

                @Override
                public void onRmsChanged(float rmsdB) { }

                @Override
                public void onBufferReceived(byte[] buffer) { }

                @Override
                public void onEndOfSpeech() { }

                @Override
                public void onEvent(int eventType, Bundle params) { }

                @Override
                public void onError(int error) {
                    String best = latestPartial.element;
                    // A silent or unmatched ending still counts as success, using the last partial text if any
                    if (best != null && !best.isEmpty()
                            && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
                        finishSuccess(best);
                        return;
                    }
                    if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                        finishSuccess("");
                        return;
                    }
                    String code = "SPEECH_ERROR_" + error;
                    String reason = "Native speech recognition error (" + error + ")";
                    finishError(code, reason);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                    List<String> matches = partialResults != null
                            ? partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                            : null;
                    String best = matches != null && !matches.isEmpty()
                            ? matches.get(0)
                            : null;
                    String clean = best != null ? StringsKt.trim(best).toString() : null;
                    if (clean != null && !clean.isEmpty()) {
                        latestPartial.element = clean;
                    }
                }

                @Override
                public void onResults(Bundle results) {
                    List<String> matches = results != null
                            ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                            : null;
                    String best = matches != null && !matches.isEmpty()
                            ? matches.get(0)
                            : null;
                    String bestTrimmed = best != null ? StringsKt.trim(best).toString() : null;
                    String value = bestTrimmed != null ? bestTrimmed : latestPartial.element;
                    finishSuccess(value);
                }

                private void finishError(String code, String message) {
                    if (settled.element) return;
                    settled.element = true;
                    try {
                        SpeechRecognizer active = activeSpeechRecognizer;
                        if (active != null) active.destroy();
                    } catch (Exception ignored) { }
                    activeSpeechRecognizer = null;
                    result.error(code, message, null);
                }

                private void finishSuccess(String value) {
                    if (settled.element) return;
                    settled.element = true;
                    try {
                        SpeechRecognizer active = activeSpeechRecognizer;
                        if (active != null) active.destroy();
                    } catch (Exception ignored) { }
                    activeSpeechRecognizer = null;
                    result.success(value);
                }
            });

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
            intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1500L);
            intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1200L);
            if (languageTag != null && !Text.isBlank(languageTag)) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languageTag);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.putExtra("android.speech.extra.ENABLE_LANGUAGE_DETECTION", true);
            }
            try {
                recognizer.startListening(intent);
            } catch (Exception e) {
                String message = e.getMessage();
                String localMessage = message != null
                        ? message
                        : "Unable to start speech listener";
                if (settled.element) return;
                settled.element = true;
                try {
                    SpeechRecognizer active = activeSpeechRecognizer;
                    if (active != null) active.destroy();
                } catch (Exception ignored) { }
                activeSpeechRecognizer = null;
                result.error("SPEECH_START_FAILED", localMessage, null);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            getSplashScreen().setOnExitAnimationListener(splashScreenView -> { splashScreenView.remove(); });
        }
        handleShareIntent(getIntent(), true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleShareIntent(intent, false);
    }

    @Override
    public void onDestroy() {
        try {
            SpeechRecognizer active = activeSpeechRecognizer;
            if (active != null) active.destroy();
        } catch (Exception ignored) { }
        activeSpeechRecognizer = null;
        if (audioVisualizerBridge != null) {
            audioVisualizerBridge.stopVisualizer();
        }
        audioVisualizerBridge = null;
        super.onDestroy();
    }

    private void handleShareIntent(Intent intent, boolean keepAsInitial) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) return;
        String type = intent.getType();
        if (!Objects.equal(type, "text/plain")) return;
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText == null) return;
        if (sharedText.length() > 4096) sharedText = StringsKt.take(sharedText, 4096);
        if (keepAsInitial) initialSharedText = sharedText;
        EventChannel.EventSink sink = shareEventSink;
        if (sink != null) sink.success(sharedText);
    }

    // Resolves the path canonically and only accepts files inside the app's own storage directories
    private File requireConfinedFile(String rawPath, boolean mustExist) throws IOException {
        if (rawPath.indexOf('\u0000', 0) >= 0) throw new SecurityException("Invalid file path");
        File target = new File(rawPath).getCanonicalFile();
        File appDataRoot = getApplicationContext().getFilesDir().getParentFile();
        if (appDataRoot == null) appDataRoot = getApplicationContext().getFilesDir();
        List<File> allowed = ArraysKt.filterNotNull(new File[]{
                new File(appDataRoot, "app_flutter"),
                getApplicationContext().getFilesDir(),
                getApplicationContext().getCacheDir(),
                getApplicationContext().getExternalCacheDir(),
                getApplicationContext().getExternalFilesDir(null)
        });
        List<File> normalizedAllowed = new ArrayList<>();
        for (File f : allowed) normalizedAllowed.add(f.getCanonicalFile());
        String targetPath = target.getPath();
        boolean isAllowed = false;
        for (File base : normalizedAllowed) {
            String basePath = StringsKt.trimEnd(base.getPath(), File.separatorChar) + File.separator;
            if (targetPath.startsWith(basePath)) { isAllowed = true; break; }
        }
        if (!isAllowed) throw new SecurityException("Access denied outside app media workspace");
        if (mustExist && (!target.exists() || !target.isFile())) {
            ErrorUtil.illegalState("Source file does not exist");
            return null;
        }
        return target;
    }

    private String sanitizeExportFileName(String rawName) {
        String name = new File(rawName).getName();
        Pattern unsafeChars = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]");
        String safe = unsafeChars.matcher(name).replaceAll("_");
        // Strip leading and trailing dots and spaces
        int start = 0;
        int end = safe.length() - 1;
        while (start <= end && (safe.charAt(start) == '.' || safe.charAt(start) == ' ')) start++;
        while (end >= start && (safe.charAt(end) == '.' || safe.charAt(end) == ' ')) end--;
        safe = safe.substring(start, end + 1);
        if (safe.isEmpty()) return "donet_media.mp4";
        return StringsKt.take(safe, 120);
    }
}
