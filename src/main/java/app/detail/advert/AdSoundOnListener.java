/*
 * Click handler that resumes the ad, swaps the clicked button for the pause button and starts a
 * fresh countdown to hide the controls.
 */
package app.detail.advert;

import android.view.View;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class AdSoundOnListener implements View.OnClickListener {
        public final VideoAdvertisementView advertisement;

        public AdSoundOnListener(VideoAdvertisementView advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View view) {
            advertisement.player.setPlayWhenReady(true);
            view.setVisibility(View.INVISIBLE);
            advertisement.pauseButton.setVisibility(View.VISIBLE);
            // Pending tasks are cleared first so that only one hide is left waiting after repeated
            // taps.
            advertisement.handler.removeCallbacksAndMessages(null);
            advertisement.handler.postDelayed(new AdAutoHideTask(advertisement), 2000L);
        }
    }
