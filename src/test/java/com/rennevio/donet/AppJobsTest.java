/*
 * Drives MainActivity through DartSide the way the Dart code would, over the native method channel
 * and the shared-links event channel, and checks each answer. Each test launches a fresh activity
 * under Robolectric and sets up share intents, cookies, a speech recognition service or the
 * keystore provider around it. Calls made with send stay open until the test fires a WebView or
 * recognizer callback, and that is how the waiting paths are reached. The keystore provider is
 * installed before every test and removed after it, and one test removes it early to reach the
 * vault's failure path.
 */
package com.rennevio.donet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import keystore.AndroidKeyStoreProvider;

/** Shared links, secret vault, Instagram session and speech search, through the native channel. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Origin under which the tests set and read cookies, and from which the expected login URLs
     * are built.
     */
    private static final String SITE = "https://www.instagram.com";

    /**
     * The vault calls depend on this provider: the refusal test removes it and then expects
     * protectSecret to answer VAULT_ERROR.
     */
    @Before
    public void installKeyStore() {
        AndroidKeyStoreProvider.install();
    }

    /**
     * Removing the provider after each test keeps the tests independent, including after a test
     * that has already removed it.
     */
    @After
    public void removeKeyStore() {
        AndroidKeyStoreProvider.uninstall();
    }

    /**
     * Builds the intent another app sends when it shares text. Only the MIME type and the text
     * extra are set.
     */
    private static Intent share(String type, String text) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * setup() takes the activity through create, start and resume, so the engine and its channels
     * exist before any call is made.
     */
    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void sharedTextAtLaunchIsGivenOnce() {
        MainActivity activity = launch(share("text/plain", "https://example.com/v/1"));
        // The first call hands over the text that came with the launch intent, and the second gets
        // null because the text is given out only once.
        assertEquals("https://example.com/v/1", DartSide.call(activity, "consumeInitialSharedText").value);
        assertNull(DartSide.call(activity, "consumeInitialSharedText").value);
    }

    @Test
    public void sharedTextIsCutAndOtherTypesIgnored() {
        String longText = "x".repeat(5000);
        // A 5000-character share comes back exactly 4096 characters long.
        assertEquals(4096, ((String) DartSide.call(launch(share("text/plain", longText)), "consumeInitialSharedText").value).length());
        // A share whose type is not text/plain is ignored, so there is nothing to hand over.
        assertNull(DartSide.call(launch(share("image/png", "a")), "consumeInitialSharedText").value);
    }

    @Test
    public void sharedTextWhileRunningReachesTheListener() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Object> events = new ArrayList<>();
        // Collects every event sent on the shared-links stream into a list, as a Dart listener
        // would receive them.
        controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().listen("com.rennevio.donet/shared_links", null, (EventChannel.EventSink) events::add);
        // A share that reaches the activity while it is already running goes to the stream
        // listener. The launch slot stays empty, which the null read below confirms.
        controller.newIntent(share("text/plain", "later link"));
        assertEquals(List.of("later link"), events);
        assertNull(DartSide.call(controller.get(), "consumeInitialSharedText").value);
    }

    @Test
    public void secretRoundTripsThroughTheVault() {
        MainActivity activity = launch(null);
        // Seals the text under the argument key "value". The answer is a prefixed Base64 string.
        String sealed = (String) DartSide.call(activity, "protectSecret", "value", "session=abc").value;
        assertTrue(sealed.startsWith("v1:"));
        // The IV (12 bytes) and the 16-byte tag come with the ciphertext.
        assertEquals(12 + "session=abc".length() + 16, Base64.decode(sealed.substring(3), Base64.NO_WRAP).length);
        // Opening the sealed text gives back the original, so both directions use the same key.
        assertEquals("session=abc", DartSide.call(activity, "unprotectSecret", "value", sealed).value);
    }

    @Test
    public void vaultRefusesWhatItDidNotSeal() {
        MainActivity activity = launch(null);
        // An empty secret is not sealed: it comes back as an empty string with no prefix.
        assertEquals("", DartSide.call(activity, "protectSecret", "value", "").value);
        String sealed = (String) DartSide.call(activity, "protectSecret", "value", "token").value;
        byte[] payload = Base64.decode(sealed.substring(3), Base64.NO_WRAP);
        // Flipping one bit of the last byte, which is part of the tag, must make opening the
        // payload fail.
        payload[payload.length - 1] ^= 1;
        String tampered = "v1:" + Base64.encodeToString(payload, Base64.NO_WRAP);
        // Null, a blank string, an unprefixed string, a prefix followed by only an IV's length of
        // bytes, and the tampered text are each answered with success(null), never with an error.
        for (String text : new String[] {null, " ", "token", "v1:" + Base64.encodeToString(new byte[12], Base64.NO_WRAP), tampered}) {
            DartSide answer = DartSide.call(activity, "unprotectSecret", "value", text);
            assertTrue(answer.answered);
            assertNull(answer.value);
        }
        // With the provider removed, sealing can no longer reach its key and reports VAULT_ERROR
        // instead of throwing.
        AndroidKeyStoreProvider.uninstall();
        assertEquals("VAULT_ERROR", DartSide.call(activity, "protectSecret", "value", "token").errorCode);
    }

    /**
     * The login flow shows a dialog whose content view holds the WebView as its first child, so
     * this takes the WebView from the most recent dialog.
     */
    private static WebView loginPage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void instagramLoginAnswersTheSessionCookie() {
        MainActivity activity = launch(null);
        // Sent rather than called: the answer stays pending until the page reports a logged-in
        // session or the dialog closes.
        DartSide answer = DartSide.send(activity, "connectInstagramSession");
        WebView page = loginPage();
        assertEquals(SITE + "/accounts/login/", shadowOf(page).getLastLoadedUrl());
        // The login page is loaded with JavaScript enabled.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // A finished load of the login page itself, with no session cookie, must leave the call
        // unanswered.
        shadowOf(page).getWebViewClient().onPageFinished(page, SITE + "/accounts/login/");
        assertFalse(answer.answered);

        CookieManager.getInstance().setCookie(SITE, "sessionid=s3cr3t");
        CookieManager.getInstance().setCookie(SITE, "ds_user_id=42");
        // Once both cookies exist, a finished load of the site root answers with the user id taken
        // from ds_user_id (42) and a cookie string that includes the session cookie, then
        // dismisses the dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, SITE + "/");
        Map<?, ?> session = (Map<?, ?>) answer.await().value;
        assertEquals("42", session.get("userId"));
        assertTrue(((String) session.get("cookie")).contains("sessionid=s3cr3t"));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void instagramLoginClosedOrClearedAnswersNull() {
        MainActivity activity = launch(null);
        CookieManager.getInstance().setCookie(SITE, "sessionid=old");
        // With clearBeforeLogin set, the existing cookies for the site are removed before the
        // login page opens, as the next line checks.
        DartSide answer = DartSide.send(activity, "connectInstagramSession", "clearBeforeLogin", true);
        assertNull(CookieManager.getInstance().getCookie(SITE));
        // Closing the dialog without logging in answers the pending call with null rather than an
        // error.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(answer.await().answered);
        assertNull(answer.value);

        CookieManager.getInstance().setCookie(SITE, "sessionid=again");
        // clearInstagramSession answers true and leaves no cookies for the site.
        assertEquals(true, DartSide.call(activity, "clearInstagramSession").value);
        assertNull(CookieManager.getInstance().getCookie(SITE));
    }

    /**
     * Registers a service that resolves the RecognitionService intent. Without it, availability
     * reads false and a search answers SPEECH_UNAVAILABLE.
     */
    private static void installRecognizer() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.speech";
        info.serviceInfo.name = "com.example.speech.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    /**
     * Builds a results bundle in the shape the recognizer delivers, with the matches in the given
     * order under RESULTS_RECOGNITION.
     */
    private static Bundle matches(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(texts)));
        return bundle;
    }

    @Test
    public void speechSearchAnswersTheRecognisedText() {
        MainActivity activity = launch(null);
        assertEquals(false, DartSide.call(activity, "isSpeechRecognitionAvailable").value);
        assertEquals("SPEECH_UNAVAILABLE", DartSide.call(activity, "startNativeSpeechSearch").errorCode);
        installRecognizer();
        assertEquals(true, DartSide.call(activity, "isSpeechRecognitionAvailable").value);

        // The languageTag argument becomes the EXTRA_LANGUAGE of the recognizer intent.
        DartSide answer = DartSide.send(activity, "startNativeSpeechSearch", "languageTag", "de-DE");
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("de-DE", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Only the first match is used, with surrounding spaces trimmed: "  hallo welt " gives
        // "hallo welt". The network error that follows cannot replace an answer that has already
        // been sent.
        shadowOf(recognizer).triggerOnResults(matches("  hallo welt ", "hallo"));
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("hallo welt", answer.value);
        assertNull(answer.errorCode);
        // The recognizer is destroyed once the search has answered.
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    @Test
    public void speechSearchEndingsAndCancel() {
        MainActivity activity = launch(null);
        installRecognizer();
        DartSide partial = DartSide.send(activity, "startNativeSpeechSearch");
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // When a partial result is followed by ERROR_NO_MATCH, the answer is the last partial text
        // trimmed, here "hal", instead of an error.
        shadowOf(recognizer).triggerOnPartialResults(matches(" hal "));
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("hal", partial.value);

        DartSide silent = DartSide.send(activity, "startNativeSpeechSearch");
        // A speech timeout with no text answers an empty string, not an error.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals("", silent.value);

        DartSide failed = DartSide.send(activity, "startNativeSpeechSearch");
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // Any other error with no text becomes an error whose code and message both carry the
        // recognizer's number, here 2 for ERROR_NETWORK.
        assertEquals("SPEECH_ERROR_2", failed.errorCode);
        assertEquals("Native speech recognition error (2)", failed.errorMessage);

        DartSide replaced = DartSide.send(activity, "startNativeSpeechSearch");
        DartSide cancelled = DartSide.send(activity, "startNativeSpeechSearch");
        // Starting a new search while one is open answers the older call with null.
        assertTrue(replaced.answered);
        assertNull(replaced.value);
        SpeechRecognizer active = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Cancelling answers true, destroys the active recognizer and answers the pending search
        // with null.
        assertEquals(true, DartSide.call(activity, "cancelNativeSpeechSearch").value);
        assertTrue(shadowOf(active).isDestroyed());
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
    }
}
