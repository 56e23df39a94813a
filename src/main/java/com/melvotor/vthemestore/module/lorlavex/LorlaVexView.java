/*
 * Hosts a share form made of four InputLorlaVexView fields and a caption EditText, plus wallpaper
 * and thumbnail images loaded through Glide. After inflation, each field's edit re-runs one
 * completeness check that enables the send button only when all four inputs are non-empty and the
 * caption holds non-whitespace text. The button starts disabled and its click is handed to
 * SendEmailValidateAction. The nested classes implement Event for the eventBus this view inherits,
 * on which postShareResult posts a ShareResultEvent. The static helpers let code outside the view
 * reach its private send-button toggle and its bus.
 */
package com.melvotor.vthemestore.module.lorlavex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.base.view.BaseRelativeLayout;
import com.melvotor.vthemestore.base.view.ViewEventBus;

import app.base.ui.Event;
import app.lorlavex.DescriptionFocusListener;
import app.lorlavex.SendEmailValidateAction;
import app.ralvomex.wallet.CustomRequestBuilder;
import e.z.z;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class LorlaVexView extends BaseRelativeLayout {
    /**
     * Every view field stays null until onFinishInflate looks it up, so nothing may use these
     * fields before inflation has finished.
     */
    public ImageView wallpaperImage;
    public ImageView thumbnailImage;
    public InputLorlaVexView nameInput;
    public InputLorlaVexView emailInput;
    public InputLorlaVexView phoneInput;
    public InputLorlaVexView messageInput;
    public View sendButton;
    public EditText captionInput;

    public TextView statusText;

    public LorlaVexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the form's views and wires them: each field reports its changes to a
     * LorlaVexInputListener, and the send button validates the email before the form data goes to
     * the host.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        wallpaperImage = findViewById(R.id.lorlavex_wallpaper_image);
        thumbnailImage = findViewById(R.id.lorlavex_thumbnail_image);
        nameInput = findViewById(R.id.lorlavex_name_input);
        emailInput = findViewById(R.id.lorlavex_email_input);
        phoneInput = findViewById(R.id.lorlavex_phone_input);
        messageInput = findViewById(R.id.lorlavex_message_input);
        captionInput = findViewById(R.id.lorlavex_caption_input);
        sendButton = findViewById(R.id.lorlavex_send_button);
        statusText = findViewById(R.id.lorlavex_status_text);

        // Each input gets its own LorlaVexInputListener, while the caption below uses
        // inputListener; both run the same check, so an edit to any field re-evaluates the whole
        // form.
        nameInput.textChangeListener = new LorlaVexInputListener(this);
        emailInput.textChangeListener = new LorlaVexInputListener(this);
        phoneInput.textChangeListener = new LorlaVexInputListener(this);
        messageInput.textChangeListener = new LorlaVexInputListener(this);
        captionInput.setOnFocusChangeListener(new DescriptionFocusListener(this));
        // The caption is a plain EditText with no textChangeListener field, so a TextWatcher
        // forwards its edits, acting only once the text has changed.
        captionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // inputListener is a field initializer, which runs during construction, so it is
                // already set when inflation finishes and this watcher fires.
                inputListener.onTextChange();
            }
        });
        sendButton.setOnClickListener(new SendEmailValidateAction(this));
        // The button stays off until the first edit passes the completeness check.
        setEnableButtonSend(false);
    }

    /**
     * Non-static so updateDrawState can read the enclosing view's resources; a subclass supplies
     * onDebouncedClick, and instances need an enclosing LorlaVexView.
     */
    public abstract class DebouncedClickableSpan extends ClickableSpan {
        public long lastClickTime;

        /**
         * The argument is unused; subclasses pass null.
         */
        public DebouncedClickableSpan(Object unused) {
        }

        @Override
        public void onClick(View widget) {
            // disable event quick click
            long now = SystemClock.elapsedRealtime();
            // lastClickTime starts at 0 and elapsedRealtime counts from boot, so a first click
            // nearly always passes. The time is stored even for dropped clicks: taps at 10000,
            // 10600 and 11400 ms fire only the first, because each later delta (600, 800) is
            // measured from the previous tap.
            long delta = now - lastClickTime;
            lastClickTime = now;
            if (delta > 1000) {
                onDebouncedClick();
            }
        }

        public abstract void onDebouncedClick();

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link text uses the share blue color and drops the default underline.
            ds.setColor(getResources().getColor(R.color.share_wallpaper_blue_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The enabled state and the active or dim background are always switched together, so the look
     * never disagrees with clickability.
     */
    private void setEnableButtonSend(boolean enable) {
        sendButton.setEnabled(enable);
        if (enable) {
            sendButton.setBackgroundResource(R.drawable.background_btn_send_share_wallpaper_active);
        } else {
            sendButton.setBackgroundResource(R.drawable.background_btn_send_share_wallpaper_dim);
        }
    }

    public InputLorlaVexView.TextChangeListener inputListener = new InputLorlaVexView.TextChangeListener() {
        @Override
        public void onTextChange() {
            boolean enableButtonSend = false;
            // Only the caption is trimmed here: a caption of "   " trims to length 0 and keeps the
            // button off even with all four inputs filled. The null test runs before toString
            // through short-circuiting.
            if (nameInput.getTextInput().length() > 0 &&
                    emailInput.getTextInput().length() > 0 &&
                    phoneInput.getTextInput().length() > 0 &&
                    messageInput.getTextInput().length() > 0 &&
                    captionInput.getText() != null &&
                    captionInput.getText().toString().trim().length() > 0
            ) {
                enableButtonSend = true;
            }
            setEnableButtonSend(enableButtonSend);
        }


    };

    /**
     * The change listener of each input (InputTextWatcher casts to it): it re-checks the whole
     * form of its view.
     */
    public static class LorlaVexInputListener implements InputLorlaVexView.TextChangeListener {
        /**
         * The listener is static, so it reaches its form only through this reference.
         */
        public final LorlaVexView lorlaVexView;

        public LorlaVexInputListener(LorlaVexView lorlaVexView) {
            this.lorlaVexView = lorlaVexView;
        }

        @Override
        public void onTextChange() {
            updateSendButton(lorlaVexView, isFormFilled(lorlaVexView));
        }
    }

    /**
     * Gives static and outside code access to the private setEnableButtonSend.
     */
    public static void updateSendButton(LorlaVexView view, boolean enable) {
        view.setEnableButtonSend(enable);
    }

    /**
     * The same check as inputListener: every input non-empty and the caption non-blank.
     */
    public static boolean isFormFilled(LorlaVexView view) {
        return view.nameInput.getTextInput().length() > 0
                && view.emailInput.getTextInput().length() > 0
                && view.phoneInput.getTextInput().length() > 0
                && view.messageInput.getTextInput().length() > 0
                && view.captionInput.getText() != null
                && view.captionInput.getText().toString().trim().length() > 0;
    }

    // The reset, back and send events all go to the host through the one event bus.
    public static ViewEventBus getEventBus(LorlaVexView view) {
        return view.eventBus;
    }

    /**
     * Returns the same inherited bus as getEventBus, so all callers share one channel.
     */
    public static ViewEventBus getEventBusForResult(LorlaVexView view) {
        return view.eventBus;
    }

    public static ViewEventBus getEventBusForInput(LorlaVexView view) {
        return view.eventBus;
    }

    public final void loadImage(ImageView imageView, Uri imageUri) {
        // The builder is cast to CustomRequestBuilder below to apply the placeholder, error image
        // and transforms before loading into the view.
        RequestBuilder<Drawable> requestBuilder = z.G2(this.getContext()).asDrawable();
        requestBuilder.load(imageUri);
        ((CustomRequestBuilder) requestBuilder)
                .placeholder(R.drawable.bg_image_loading_placeholder)
                .error(R.drawable.bg_image_loading_placeholder)
                .apply(new RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(R.dimen.corner_radius_8))
                        )
                )
                .into(imageView);
    }

    // Posts the share result code to the view's event bus.
    public static void postShareResult(LorlaVexView view, int resultCode) {
        ShareResultEvent event = new ShareResultEvent();
        event.resultCode = resultCode;
        view.eventBus.post(event);
    }

    /**
     * These events carry no data; subscribers tell them apart by type alone.
     */
    public static class LorlaVexSendEvent implements Event {
    }

    public static class LorlaVexBackEvent implements Event {
    }

    public static class LorlaVexResetEvent implements Event {
    }

    /**
     * resultCode is passed through unchanged from postShareResult.
     */
    public static class ShareResultEvent implements Event {
        public int resultCode;
    }

    public static class LorlaVexData implements Event {
        public String author;
        public String description;
        public String title;
        public String url;
        public String tag;
    }


}
