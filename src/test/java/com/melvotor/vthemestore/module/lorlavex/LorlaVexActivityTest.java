/*
 * Tests the LorlaVexActivity share form. share builds an image ACTION_SEND intent, checks that
 * this activity is its first handler, and opens the form on it. fill types the fields, send
 * advances the clock and taps send, and await idles until the view model's resultState reaches a
 * value. Tests cover enabling of the send button, a rejected email, the two links in the status
 * after success, and failures from a failing SafetyNetClient or an unreadable image. The config
 * instruments retrofit2 so ShadowRetrofitPlatform applies to it. stop resets the static failing
 * flag so it does not carry into later tests.
 */
package com.melvotor.vthemestore.module.lorlavex;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.android.gms.safetynet.SafetyNetClient;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class LorlaVexActivityTest {
    private StoreServer server;
    /**
     * activity and view are set by share, so every other helper needs share to have run first.
     */
    private LorlaVexActivity activity;
    private LorlaVexView view;

    @Before
    public void start() {
        server = StoreServer.start(0);
        AppStart.reset();
        System.setProperty("store.url", server.baseUrl());
    }

    @After
    public void stop() {
        SafetyNetClient.failing = false;
        server.stop();
        System.clearProperty("store.url");
    }

    /**
     * Shares the image the way another app does; the form opens on it.
     */
    private void share(File image) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        // The manifest must make this activity the first handler of an image share, so the test
        // opens it the way a share from another app would.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0);
        assertEquals(LorlaVexActivity.class.getName(), handlers.get(0).activityInfo.name);
        // The send intent hands the image's file Uri to the form through EXTRA_STREAM.
        activity = Robolectric.buildActivity(LorlaVexActivity.class, send).setup().get();
        view = activity.lorlaVexView;
    }

    private File image() throws Exception {
        // A few bytes in the app's files dir are enough for the upload to carry a readable file.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return image;
    }

    private void fill(String email, String caption) {
        // Only email and caption vary; the other fields get fixed values that the first test shows
        // are enough to enable send.
        view.nameInput.editText.setText("Ann");
        view.emailInput.editText.setText(email);
        view.phoneInput.editText.setText("0123456789");
        view.messageInput.editText.setText("Taken at dusk");
        view.captionInput.setText(caption);
    }

    private void send() {
        // The send button drops taps within a second of the last one, the first counted from boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.sendButton.performClick();
    }

    private void await(int state) throws InterruptedException {
        // Comparing with Integer.valueOf(state).equals copes with a still-null LiveData value
        // without unboxing. In these tests 1 follows a successful send and 2 a failure.
        idleUntil(() -> Integer.valueOf(state).equals(activity.viewModel.resultState.getValue()));
        assertEquals(Integer.valueOf(state), activity.viewModel.resultState.getValue());
    }

    @Test
    public void aFilledFormWithAValidEmailSendsTheCaptchaAndTheSharedWallpaper() throws Exception {
        share(image());
        // A caption of two spaces counts as empty, so send stays disabled until a real caption is
        // typed.
        fill("ann@example.com", "  ");
        assertFalse(view.sendButton.isEnabled());
        view.captionInput.setText("Sunset");
        assertTrue(view.sendButton.isEnabled());
        // Clearing the phone field through its delete button disables send again, so each required
        // field is watched.
        view.phoneInput.deleteButton.performClick();
        assertFalse(view.sendButton.isEnabled());
        view.phoneInput.editText.setText("0123456789");

        send();
        await(1);
        assertEquals(1, server.uploadCount());
        assertTrue(view.statusText.getText().toString().startsWith("Your wallpaper was sent."));
        // After a successful send the button is disabled.
        assertFalse(view.sendButton.isEnabled());
    }

    @Test
    public void aBadEmailShowsTheEmailErrorAndSendsNothing() throws Exception {
        share(image());
        // An address with no domain suffix fails validation.
        fill("ann@example", "Sunset");
        send();
        // Idles the main looper so the toast is posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter a valid email address", ShadowToast.getTextOfLatestToast());
        // No request data and no result state show the send stopped before any captcha or upload.
        assertNull(activity.request.data);
        assertNull(activity.viewModel.resultState.getValue());
        assertEquals(0, server.uploadCount());
    }

    @Test
    public void afterSendingSendAnotherClearsTheFormAndCloseFinishes() throws Exception {
        share(image());
        fill("ann@example.com", "Sunset");
        send();
        await(1);
        // After success the status text holds two clickable spans: the first starts a new form and
        // the second closes the screen.
        ClickableSpan[] links = ((Spanned) view.statusText.getText()).getSpans(0, view.statusText.length(), ClickableSpan.class);
        // Invoking the first span clears every field, hides the status and disables send.
        links[0].onClick(view.statusText);
        assertEquals("", view.nameInput.getTextInput());
        assertEquals("", view.captionInput.getText().toString());
        assertEquals(View.GONE, view.statusText.getVisibility());
        assertFalse(view.sendButton.isEnabled());

        fill("ann@example.com", "Dawn");
        send();
        // Waits on the server's count first, because await(1) alone could be satisfied by the
        // state left from the first send.
        idleUntil(() -> server.uploadCount() == 2);
        assertEquals(2, server.uploadCount());
        await(1);
        links = ((Spanned) view.statusText.getText()).getSpans(0, view.statusText.length(), ClickableSpan.class);
        // The second span finishes the activity.
        links[1].onClick(view.statusText);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedCaptchaOrARefusedUploadShowsTheFailureAndKeepsTheForm() throws Exception {
        // With the failing flag set, the captcha step fails, so nothing reaches the server.
        SafetyNetClient.failing = true;
        share(image());
        fill("ann@example.com", "Sunset");
        send();
        await(2);
        assertEquals("Your wallpaper could not be sent. Please try again.", view.statusText.getText().toString());
        // The form stays enabled after a failure so the user can try again.
        assertTrue(view.sendButton.isEnabled());
        assertEquals(0, server.uploadCount());

        // An image that can't be read leaves the upload without a file, which the store refuses.
        SafetyNetClient.failing = false;
        // gone.png is never written, so the shared Uri points at a missing file.
        share(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png"));
        fill("ann@example.com", "Sunset");
        send();
        await(2);
        assertEquals(0, server.uploadCount());
        assertTrue(view.sendButton.isEnabled());
    }
}
