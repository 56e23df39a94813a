package app.detail.advert;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

import e.z.z;

import g.c.a.a.e1.p;
import g.c.a.a.e1.s;
import g.c.a.a.r0;

/**
 * Video advertisement dialog.
 */
public class VideoController extends e.n.d.c_2 implements
        VideoAdvertisementView.AdDetailCallback {

    /**
     * Receives playback progress updates.
     */
    public interface VideoProgressCallback {
        void onPlaybackUpdate(long progress, boolean isPlaying);
    }

    public VideoProgressCallback listener;
    public String videoUrl;
    public int startPosition;

    /**
     * Untitled style and the video theme are set here. Without a URL there is nothing to play, so
     * L0() is called at once.
     */
    @Override
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);

        c0 = 1; // DialogFragment.STYLE_NO_TITLE
        d0 = R.style.AppTheme_VideoAdsDialog;

        if (videoUrl == null) {
            L0();
        }
    }

    @Nullable
    @Override
    public View X(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup container,
                                             @Nullable final Bundle savedInstanceState) {
        // The window fills the screen and has a transparent background, so only the inflated
        // layout is visible.
        Window window = i0.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The ad can't be dismissed by touching outside it or by the back key.
        i0.setCanceledOnTouchOutside(false);
        i0.setCancelable(false);
        i0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.fragment_dialog_video_advertisement,
                container, false);
    }

    @Override
    public void p0() {
        H = true;

        Dialog dialog = i0;
        if (dialog != null) {
            dialog.hide();
        }

        VideoAdvertisementView adView = (VideoAdvertisementView) J;
        r0 player = adView.player;
        if (player != null) {
            // This is the counterpart of the b(true) call at the end of q0().
            player.b(false);
        }
        adView.releasePlaybackHandler(true);
        // The countdown is cancelled and cleared. skipRemaining keeps the time left, and because
        // skipTimer is null again, ProgressUpdater can start a new countdown from that point.
        CountDownTimer skipTimer = adView.skipTimer;
        if (skipTimer != null) {
            skipTimer.cancel();
            adView.skipTimer = null;
        }
    }

    @Override
    public void Z() {
        // Free memory for video view.
        VideoAdvertisementView adView = (VideoAdvertisementView) J;
        adView.animatedView.clearAnimation();
        // Pending callbacks are dropped so the self-reposting ProgressUpdater stops before the
        // player below is released.
        Handler progressHandler = adView.progressHandler;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            adView.progressHandler = null;
        }
        Handler delayHandler = adView.delayHandler;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            adView.delayHandler = null;
        }
        // The listener added in q0() is removed before K() is called. The fields are then cleared
        // so no later code reaches the old player.
        r0 player = adView.player;
        if (player != null) {
            player.w(adView.playerListener);
            adView.player.K();
            adView.player = null;
            adView.playerListener = null;
        }
        super.Z();
    }

    @Override
    public void q0(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // The layout root must be a VideoAdvertisementView, or this cast throws.
        VideoAdvertisementView adView = (VideoAdvertisementView) v;
        adView.setVideoCallback(this);
        String uri = videoUrl;
        // startPosition becomes skipPolicy, and ProgressUpdater starts the skip countdown only
        // when it is 0.
        adView.skipPolicy = startPosition;
        adView.player = z.Z1(adView.getContext());
        adView.player.n(adView.playerListener);
        adView.playerView.setPlayer(adView.player);
        adView.playerView.setControllerHideOnTouch(false);
        // With a null or empty URL no media source is set, but b(true) below still runs.
        if (!TextUtils.isEmpty(uri)) {
            Uri parsedUri = Uri.parse(uri);
            if (parsedUri != null) {
                r0 player = adView.player;
                p dataSourceFactory = new p(adView.getContext(), "exoplayer");
                g.c.a.a.x0.e_2 extractorsFactory = new g.c.a.a.x0.e_2();
                s errorPolicy = new s();
                player.J(new g.c.a.a.a1.s(parsedUri, dataSourceFactory, extractorsFactory, errorPolicy,
                        null, 1048576, null), false, false);
            }
        }
        r0 player = adView.player;
        if (player != null) {
            player.b(true);
        }
    }
}
