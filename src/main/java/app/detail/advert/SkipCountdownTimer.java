/*
 * Counts down the skip button's wait in one-second ticks. Each remaining value is written back to
 * adView.skipRemaining so that a later timer can resume from it. When the wait is over it enables
 * the button and sets its final label.
 */
package app.detail.advert;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class SkipCountdownTimer extends CountDownTimer {

    public final VideoAdvertisementView adView;

    public SkipCountdownTimer(VideoAdvertisementView adView,
                              long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.adView = adView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        String TAG = adView.TAG;

        adView.skipRemaining = millisUntilFinished;
        // Below one second the label would read "0s", so the timer finishes on this tick instead
        // and onFinish enables the button.
        if (millisUntilFinished >= 1000) {
            String s = (int) millisUntilFinished / 1000 + "s";
            adView.skipButton.setText(adView.getContext().getString(R.string.detail_video_adv_skip_format, s));
        } else {
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        adView.skipButton.setText(adView.getContext().getString(R.string.detail_video_adv_skip));
        adView.skipButton.setEnabled(true);

        // Cancels through the view's field, which has to point at this same timer.
        adView.skipTimer.cancel();
    }
}
