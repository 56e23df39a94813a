/*
 * Plays an advertisement video in an ExoPlayer PlayerView, with a control overlay that fades in
 * and out over play, pause, progress, time and skip views. onFinishInflate looks up the child
 * views and gives each click listener this view. playerListener reacts to state changes of the
 * externally assigned player. When playback is ready and playing, it sizes the progress bar in
 * seconds and schedules a ProgressUpdater on progressHandler. When playback ends, it reports to
 * the callback's result listener and closes. When the player goes idle, it shows a toast and
 * closes. releasePlaybackHandler drops pending progress updates.
 */
package com.melvotor.vthemestore.module.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melvotor.themestore.R;

import app.detail.advert.AdSoundOffListener;
import app.detail.advert.AdSoundOnListener;
import app.detail.advert.AdSkipClickListener;
import app.detail.advert.AdShowClickListener;
import app.detail.advert.AdCompletionListener;
import app.detail.advert.VideoController;
import app.detail.advert.ProgressUpdater;

public class VideoAdvertisementView extends ConstraintLayout {
    public final String tag = VideoAdvertisementView.class.getSimpleName();
    /**
     * The name SkipCountdownTimer reads the log tag by.
     */
    public final String TAG = tag;


    public PlayerView playerView;
    public ProgressBar progressBar;
    public TextView skipText;
    /**
     * The name the ad listeners and timers use: the same view as skipText.
     */
    public TextView skipButton;
    public TextView timeText;
    public View controlLayout;
    /**
     * The name VideoController clears the animation by: the same view as controlLayout.
     */
    public View animatedView;
    public View playButton;
    public View pauseButton;
    /**
     * A Handler created without a looper binds to the looper of the thread that constructs the
     * view, so updates run on that thread.
     */
    public Handler progressHandler = new Handler();

    public SimpleExoPlayer player;

    public Handler handler = new Handler();
    public CountDownTimer skipTimer;

    public int skipPolicy;
    /**
     * 6 * 1000 gives 6000 ms, a six-second skip countdown.
     */
    public long skipRemaining = 6 * 1000;

    public AdDetailCallback callback;

    /**
     * The callback must be a VideoController instance, because playerListener casts it to that
     * type when playback ends or goes idle.
     */
    public interface AdDetailCallback {

    }

    /**
     * Only the XML inflation constructor exists, so the child views are looked up in
     * onFinishInflate and not here.
     */
    public VideoAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation has finished, so every lookup and listener hookup
        // happens in this method.
        this.controlLayout = findViewById(R.id.video_advertisement_dlg_fl_control);
        this.animatedView = this.controlLayout;
        this.playButton = findViewById(R.id.exo_play);
        this.pauseButton = findViewById(R.id.exo_pause);
        this.playerView = (PlayerView) findViewById(R.id.video_advertisement_dlg_video_view);
        this.progressBar = (ProgressBar) findViewById(R.id.video_adv_control_layout_progress);
        this.skipText = (TextView) findViewById(R.id.video_adv_control_layout_tv_skip_adv);
        this.skipButton = this.skipText;
        this.timeText = (TextView) findViewById(R.id.video_adv_control_layout_tv_video_time);
        this.pauseButton.setOnClickListener(new AdSoundOffListener(this));
        this.playButton.setOnClickListener(new AdSoundOnListener(this));
        this.controlLayout.setOnClickListener(new AdSkipClickListener(this));
        this.playerView.setOnClickListener(new AdShowClickListener(this));
        this.skipText.setOnClickListener(new AdCompletionListener(this));
    }

    public static void setControlVisible(VideoAdvertisementView view, boolean visible) {
        view.animateControls(visible);
    }

    /**
     * The names the ad listeners call: both are setControlVisible / animateControls.
     */
    public static void changeControlsVisibility(VideoAdvertisementView view, boolean visible) {
        setControlVisible(view, visible);
    }

    public void setControlsVisible(boolean visible) {
        animateControls(visible);
    }

    /**
     * Both branches use the layout's single ViewPropertyAnimator, so each call replaces the
     * previous listener. Fading in sets VISIBLE at the start so the fade can be seen. Fading out
     * sets INVISIBLE only at the end, after alpha reaches 0.
     */
    public final void animateControls(boolean visible) {
        if (visible) {
            controlLayout.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    controlLayout.setVisibility(View.VISIBLE);
                    // Pause is shown while the player is set to play when ready; play is shown
                    // otherwise, including when no player is assigned.
                    pauseButton.setVisibility(player != null && player.getPlayWhenReady() ? View.VISIBLE : View.INVISIBLE);
                    playButton.setVisibility(player != null && player.getPlayWhenReady() ? View.INVISIBLE : View.VISIBLE);
                }
            });
        } else {
            controlLayout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controlLayout.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The listener has to be added to player from outside. Its checks compare ExoPlayer's numeric
     * playback states directly.
     */
    public Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: ready, 4: ended, 1: idle
            if (playWhenReady && 3 == playbackState) {
                // The duration is in milliseconds and the bar in whole seconds; for example, 30500
                // ms becomes a max of 30.
                VideoAdvertisementView.this.progressBar.setMax((int) (player.getDuration() / 1000));
                VideoAdvertisementView.this.progressBar.setVisibility(View.VISIBLE);
                // The first progress update runs one second after playback becomes ready.
                VideoAdvertisementView.this.progressHandler.postDelayed(new ProgressUpdater(VideoAdvertisementView.this), 1000);
            } else if (playWhenReady && 4 == playbackState) {
                if (VideoAdvertisementView.this.callback != null) {
                    // The full duration is passed with a false flag to the result listener before
                    // the controller is closed.
                    long duration = player.getDuration();
                    VideoController controller = (VideoController) callback;
                    VideoController.ResultListener resultListener = controller.resultListener;
                    if (resultListener != null) {
                        resultListener.onVideoFinished(duration, false);
                    }
                    controller.close();
                }
            } else if (1 == playbackState) {
                // Idle is handled whether or not playWhenReady is set. The 0 duration is
                // Toast.LENGTH_SHORT.
                Toast.makeText(VideoAdvertisementView.this.getContext(), R.string.detail_video_no_media, 0).show();
                if (VideoAdvertisementView.this.callback != null) {
                    ((VideoController) callback).close();
                }
            }
        }
    };

    /**
     * With a null callback, end and idle states still update the UI but close nothing.
     */
    public void setVideoCallback(final AdDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the progress updates: with true, the pending ProgressUpdater runs are dropped, so
     * none stacks up when playback later starts again.
     */
    public void releasePlaybackHandler(boolean removeCallbacks) {
        if (removeCallbacks && progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

}
