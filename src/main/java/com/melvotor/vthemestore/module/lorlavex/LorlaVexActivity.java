/*
 * Shows a shared image and uploads it with the form from LorlaVexView. onCreate copies the image
 * into the cache and adds the copy to request.listFile. onEvent turns the view's events into
 * actions: a filled form is serialized into request.data and request.caption and sent, a resend
 * reuses the stored form, reset clears the fields, and back or a share result closes the screen.
 * sendWallpaper starts the reCAPTCHA check, whose callbacks receive the shared request. The view
 * model's resultState drives the status text through showResult.
 */
package com.melvotor.vthemestore.module.lorlavex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.gson.Gson;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;

import app.base.ui.ViewEvent;
import app.list.ThemeAwareActivity;
import app.lorlavex.CaptchaFailureCallback;
import app.lorlavex.CaptchaSuccessCallback;
import app.lorlavex.LorlaVexViewModel;
import app.lorlavex.OpenPrimaryDialogAction;
import app.lorlavex.OpenSecondaryDialogAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The share-wallpaper screen: an image shared to the store (ACTION_SEND with EXTRA_STREAM, or the
 * intent's data) is sent with the form of its LorlaVexView. A valid form is checked by reCAPTCHA
 * (CaptchaSuccessCallback), then by the store's verify-captcha, then uploaded; resultState tells
 * how that went (0 sending, 1 sent, 2 failed).
 */
public class LorlaVexActivity extends ThemeAwareActivity {
    public static final String TAG = "LorlaVexActivity";

    public LorlaVexViewModel viewModel;
    public LorlaVexView lorlaVexView;
    /**
     * One request lives as long as the screen. Its file list is filled once in onCreate and its
     * form data is replaced on every submit, so a resend sends the latest form.
     */
    public ShareImageWallpaperRequest request = new ShareImageWallpaperRequest();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lorlavex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the layout's root view to LorlaVexView, so the root of activity_lorlavex must be
        // that view.
        lorlaVexView = (LorlaVexView) contentView;
        viewModel = ViewModelProviders.of(this).get(LorlaVexViewModel.class);
        viewModel.resultState.observe(this, this::showResult);

        Intent intent = getIntent();
        // ACTION_SEND puts the image in EXTRA_STREAM; intents that open the image directly carry
        // it as data instead.
        Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (image == null) {
            image = intent.getData();
        }
        if (image != null) {
            File file = copyToCache(image);
            // If the copy fails, no file is sent, but the previews still load from the original
            // uri.
            if (file != null) {
                request.listFile.add(file);
            }
            lorlaVexView.loadImage(lorlaVexView.wallpaperImage, image);
            lorlaVexView.loadImage(lorlaVexView.thumbnailImage, image);
        }
    }

    @Override
    public void onEvent(ViewEvent event) {
        if (event instanceof LorlaVexView.LorlaVexData) {
            LorlaVexView.LorlaVexData data = (LorlaVexView.LorlaVexData) event;
            // The whole form object is stored as JSON, and its tag is also sent separately as the
            // caption.
            request.data = new Gson().toJson(data);
            request.caption = data.tag;
            sendWallpaper();
        } else if (event instanceof LorlaVexView.LorlaVexSendEvent) {
            // Sends the last validated form again.
            if (request.data != null) {
                sendWallpaper();
            }
        } else if (event instanceof LorlaVexView.LorlaVexResetEvent) {
            lorlaVexView.nameInput.editText.setText("");
            lorlaVexView.emailInput.editText.setText("");
            lorlaVexView.phoneInput.editText.setText("");
            lorlaVexView.messageInput.editText.setText("");
            lorlaVexView.captionInput.setText("");
            // Clears every field and hides the status, but request.data keeps the old form until
            // the next submit.
            lorlaVexView.statusText.setVisibility(View.GONE);
        } else if (event instanceof LorlaVexView.LorlaVexBackEvent) {
            finish();
        } else if (event instanceof LorlaVexView.ShareResultEvent) {
            // The event's result code goes back to the caller before the screen closes.
            setResult(((LorlaVexView.ShareResultEvent) event).resultCode);
            finish();
        }
    }

    /**
     * Asks reCAPTCHA for a token; the success callback verifies it with the store and uploads.
     */
    public void sendWallpaper() {
        SafetyNet.getClient(this)
                .verifyWithRecaptcha(getString(R.string.share_wallpaper_recaptcha_site_key))
                .addOnSuccessListener(this, new CaptchaSuccessCallback(this, request))
                .addOnFailureListener(this, new CaptchaFailureCallback(this));
    }

    public void showResult(Integer state) {
        // A null state leaves the status text as it is.
        if (state == null) {
            return;
        }
        lorlaVexView.statusText.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                lorlaVexView.statusText.setText(R.string.share_wallpaper_sending);
                // The send button is turned off while sending, so another tap can't start a second
                // send during this one.
                LorlaVexView.updateSendButton(lorlaVexView, false);
                break;
            case 1:
                // Sent: the status offers to send another wallpaper (reset) or to close (back).
                SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.share_wallpaper_sent)).append(' ');
                // Each link's span covers exactly the text just appended: start is taken before
                // the append and text.length() after it.
                int start = text.length();
                text.append(getString(R.string.share_wallpaper_send_another));
                text.setSpan(new OpenPrimaryDialogAction(lorlaVexView), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append("  ");
                start = text.length();
                text.append(getString(R.string.share_wallpaper_close));
                text.setSpan(new OpenSecondaryDialogAction(lorlaVexView), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the clickable spans would be drawn but would not
                // react to taps.
                lorlaVexView.statusText.setMovementMethod(LinkMovementMethod.getInstance());
                lorlaVexView.statusText.setText(text);
                LorlaVexView.updateSendButton(lorlaVexView, false);
                break;
            default:
                lorlaVexView.statusText.setText(R.string.share_wallpaper_failed);
                // The form is kept, so the send button follows the fields again.
                lorlaVexView.inputListener.onTextChange();
                break;
        }
    }

    /**
     * The upload sends files, so the shared image is copied into the cache first, named with the
     * extension of its type. Null when it can't be read.
     */
    public File copyToCache(Uri uri) {
        // getType may return null, and the extension is then guessed from the uri's text. An empty
        // or unknown result falls back to jpg; for example, image/png gives share_wallpaper.png.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        // The file name is fixed, so each share overwrites the previous copy in the cache.
        File file = new File(getCacheDir(), "share_wallpaper." + (extension == null || extension.isEmpty() ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "copyToCache: " + e.getMessage());
            return null;
        }
    }
}
