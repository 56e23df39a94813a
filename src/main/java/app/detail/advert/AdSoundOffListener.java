/*
 * Click handler that pauses the ad, swaps the clicked button for the play button and stops the
 * skip timer.
 */
package app.detail.advert;

import android.view.View;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class AdSoundOffListener implements View.OnClickListener {
        public final VideoAdvertisementView advertisement;

        public AdSoundOffListener(VideoAdvertisementView advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View view) {
            advertisement.player.setPlayWhenReady(false);
            view.setVisibility(View.INVISIBLE);
            advertisement.playButton.setVisibility(View.VISIBLE);
            if (advertisement.skipTimer != null) {
                advertisement.skipTimer.cancel();
                // Once the timer is cleared to null, a second tap passes the null check and skips
                // the cancel.
                advertisement.skipTimer = null;
            }
        }
    }
