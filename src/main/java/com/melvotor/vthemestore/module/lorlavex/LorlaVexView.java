package com.melvotor.vthemestore.module.lorlavex;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.base.view.BaseRelativeLayout;

import app.base.ui.Event;
import app.ralvomex.wallet.CustomRequestBuilder;
import e.z.z;

import g.b.a.k_2;
import g.b.a.q.x.c.i_2;
import g.b.a.q.x.c.y;
import g.b.a.u.f_2;

public class LorlaVexView extends BaseRelativeLayout {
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
     * Inner rather than static because updateDrawState reads the enclosing view's resources.
     */
    public abstract class DebouncedClickableSpan extends ClickableSpan {
        public long lastClickTime;

        @Override
        public void onClick(View widget) {
            // disable event quick click
            long now = SystemClock.elapsedRealtime();
            // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
            // click window.
            long delta = now - lastClickTime;
            lastClickTime = now;
            // lastClickTime is updated before this check, even for dropped taps, so rapid tapping
            // keeps extending the block. Example: taps at 5000, 5600 and 6400 ms fire only at
            // 5000, because 5600 and 6400 are each within 1000 ms of the tap before. A tap exactly
            // 1000 ms later is also dropped.
            if (delta > 1000) {
                onDebouncedClick();
            }
        }

        public abstract void onDebouncedClick();

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is set after the superclass call so it replaces the default link colour.
            // The underline is turned off.
            ds.setColor(getResources().getColor(R.color.share_wallpaper_blue_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The enabled state and the background always change together, so the button never looks
     * active while it is disabled.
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
            // Every field must be non-empty to enable sending. Only the caption is trimmed, so a
            // caption of spaces keeps the button disabled, while a single space in any other input
            // counts as content.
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
     * The same placeholder drawable is passed to both c0 and Z. The corner radius is read in
     * pixels and truncated to a whole pixel by the int cast.
     */
    public final void loadImage(ImageView imageView, Uri imageUri) {
        k_2 requestBuilder = z.G2(this.getContext()).n();
        requestBuilder.P(imageUri);
        ((CustomRequestBuilder) requestBuilder)
                .c0(R.drawable.bg_image_loading_placeholder)
                .Z(R.drawable.bg_image_loading_placeholder)
                .V(new f_2()
                        .F(
                                new i_2(),
                                new y((int) getResources().getDimension(R.dimen.corner_radius_8))
                        )
                )
                .N(imageView);
    }

    // Posts the share result code to the view's event bus.
    public static void postShareResult(LorlaVexView view, int resultCode) {
        ShareResultEvent event = new ShareResultEvent();
        event.resultCode = resultCode;
        view.eventBus.post(event);
    }

    public static class LorlaVexSendEvent implements Event {
    }

    public static class LorlaVexBackEvent implements Event {
    }

    public static class LorlaVexResetEvent implements Event {
    }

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
