/*
 * Shows a video ad as a full-screen, non-cancelable dialog whose root view is a
 * VideoAdvertisementView. The caller sets videoUrl and startPosition before the dialog is created.
 * onViewCreated copies startPosition into the view's skipPolicy, creates and attaches the player,
 * prepares the URL and requests playback, while ProgressUpdater and SkipCountdownTimer drive the
 * view's controls. onStop pauses playback and cancels the skip timer. onDestroyView empties both
 * handlers and releases the player, nulling each field so that later null checks skip it.
 */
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
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

import e.z.z;

/**
 * Video advertisement dialog.
 */
public class VideoController extends DialogFragment implements
        VideoAdvertisementView.AdDetailCallback {

    /**
     * Receives playback progress updates.
     */
    public interface VideoProgressCallback {
        void onPlaybackUpdate(long progress, boolean isPlaying);

        /**
         * The name AdCompletionListener reports a skipped ad by; hands on to onPlaybackUpdate.
         */
        default void onAdWatched(long progress, boolean isPlaying) {
            onPlaybackUpdate(progress, isPlaying);
        }
    }

    /**
     * Set by the caller and may stay null, in which case resultListener drops the result.
     */
    public VideoProgressCallback listener;

    /**
     * The names VideoAdvertisementView reports the finished video by; hands on to listener.
     */
    public interface ResultListener {
        void onVideoFinished(long progress, boolean isPlaying);
    }

    /**
     * Bridges ResultListener to VideoProgressCallback. It reads listener at call time, so listener
     * can be assigned after this object is built.
     */
    public final ResultListener resultListener = (progress, isPlaying) -> {
        if (listener != null) {
            listener.onPlaybackUpdate(progress, isPlaying);
        }
    };
    /**
     * Read in onCreate, where a null value dismisses the dialog. An empty string leaves the player
     * unprepared, although playback is still requested.
     */
    public String videoUrl;
    /**
     * Copied into adView.skipPolicy in onViewCreated. ProgressUpdater runs its countdown only when
     * this value is 0.
     */
    public int startPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_VideoAdsDialog);

        if (videoUrl == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup container,
                                             @Nullable final Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        getDialog().setCanceledOnTouchOutside(false);
        // Together with the touch-outside setting, this stops back presses and outside taps from
        // closing the ad, so it closes through close().
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.fragment_dialog_video_advertisement,
                container, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
        }

        // getView() is cast without a check, so the inflated layout's root has to be a
        // VideoAdvertisementView.
        VideoAdvertisementView adView = (VideoAdvertisementView) getView();
        SimpleExoPlayer player = adView.player;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        adView.releasePlaybackHandler(true);
        // The timer is cancelled and nulled while adView.skipRemaining keeps its last tick.
        // ProgressUpdater can then start a fresh timer for the time that remains.
        CountDownTimer skipTimer = adView.skipTimer;
        if (skipTimer != null) {
            skipTimer.cancel();
            adView.skipTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Free memory for video view.
        VideoAdvertisementView adView = (VideoAdvertisementView) getView();
        adView.animatedView.clearAnimation();
        Handler progressHandler = adView.progressHandler;
        if (progressHandler != null) {
            // Removing all callbacks stops ProgressUpdater from reposting itself. Nulling the
            // field records that the handler is gone.
            progressHandler.removeCallbacksAndMessages(null);
            adView.progressHandler = null;
        }
        Handler delayHandler = adView.handler;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            adView.handler = null;
        }
        SimpleExoPlayer player = adView.player;
        if (player != null) {
            // The listener is detached before release and both fields are nulled, so a later
            // onStop finds the player null and skips it.
            player.removeListener(adView.playerListener);
            adView.player.release();
            adView.player = null;
            adView.playerListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        VideoAdvertisementView adView = (VideoAdvertisementView) v;
        adView.setVideoCallback(this);
        String uri = videoUrl;
        adView.skipPolicy = startPosition;
        // The new player is registered with the view's listener and shown in its playerView before
        // any media is prepared.
        adView.player = z.Z1(adView.getContext());
        adView.player.addListener(adView.playerListener);
        adView.playerView.setPlayer(adView.player);
        adView.playerView.setControllerHideOnTouch(false);
        if (!TextUtils.isEmpty(uri)) {
            Uri parsedUri = Uri.parse(uri);
            if (parsedUri != null) {
                SimpleExoPlayer player = adView.player;
                // The second argument is the user-agent string that DefaultDataSourceFactory sends
                // with its requests.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(adView.getContext(), "exoplayer");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy();
                // ProgressiveMediaSource plays a single media file. The two false flags ask the
                // player not to reset its position or its state.
                player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(errorPolicy)
                        .createMediaSource(MediaItem.fromUri(parsedUri)), false, false);
            }
        }
        SimpleExoPlayer player = adView.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Closes the dialog (VideoAdvertisementView calls this when the ad ended or has no media).
     */
    public void close() {
        dismiss();
    }
}
