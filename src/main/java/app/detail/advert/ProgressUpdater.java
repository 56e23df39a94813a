/*
 * Refreshes the video ad's progress bar, remaining-time label and skip button once per second. It
 * reads and writes VideoAdvertisementView's public fields directly. After each pass it reposts
 * itself on the view's progressHandler, so it keeps running until that handler's callbacks are
 * removed. It starts a SkipCountdownTimer only while adView.skipTimer is null.
 */
package app.detail.advert;

import android.annotation.SuppressLint;
import android.view.View;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class ProgressUpdater implements Runnable {

    public final VideoAdvertisementView adView;

    public ProgressUpdater(VideoAdvertisementView adView) {
        this.adView = adView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        adView.timeText.setVisibility(View.VISIBLE);

        // Progress is counted in whole seconds of playback, so a position of 12500 ms sets the bar
        // to 12.
        int position = (int)(adView.player.getCurrentPosition() / 1000);
        adView.progressBar.setProgress(position, true);

        StringBuilder builder = new StringBuilder();
        // Remaining time is duration minus position. With 95000 ms and 20000 ms, the 75000 ms left
        // gives minute 1 and second 15, shown as "01:15". The % 60 drops whole hours.
        long minute = ((adView.player.getDuration() - adView.player.getCurrentPosition()) / 60000) % 60;
        builder.append(minute < 10 ? "0" + minute : String.valueOf(minute));
        builder.append(":");
        long second = ((adView.player.getDuration() - adView.player.getCurrentPosition()) % 60000) / 1000;
        builder.append(second < 10 ? "0" + second : String.valueOf(second));

        adView.timeText.setText(adView.getContext().getString(R.string.detail_video_time_format, builder.toString()));

        // Skip policy 0: the skip countdown starts once half of the video was watched.
        boolean isShowSkip = adView.player != null && adView.player.getDuration() > adView.skipRemaining &&
                adView.skipTimer == null && adView.skipPolicy == 0 &&
                adView.player.getCurrentPosition() > adView.player.getDuration() / 2;

        if (isShowSkip && adView.player.isPlaying()) {
            adView.skipButton.setVisibility(View.VISIBLE);
            // The seconds label is written only when at least one second is left. The cast applies
            // before the division, so 4300 ms shows "4s".
            if (adView.skipRemaining >= 1000) {
                adView.skipButton.setText(adView.getContext().getString(R.string.detail_video_adv_skip_format, (int) adView.skipRemaining / 1000 + "s"));
            }
            // Assigning skipTimer makes isShowSkip false on later ticks, so the countdown starts
            // once. If an earlier timer was cancelled and cleared, the new one starts from the
            // skipRemaining that timer last stored.
            adView.skipTimer = new SkipCountdownTimer(adView, adView.skipRemaining, 1000);
            adView.skipTimer.start();
        }

        adView.progressHandler.postDelayed(this, 1000);
    }
}
