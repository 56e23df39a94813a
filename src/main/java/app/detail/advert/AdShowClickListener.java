/*
 * Click handler that shows the ad controls and schedules them to hide again after two seconds.
 */
package app.detail.advert;

import android.view.View;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class AdShowClickListener implements View.OnClickListener {
        public final VideoAdvertisementView advertisement;

        public AdShowClickListener(VideoAdvertisementView advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View view) {
            VideoAdvertisementView.changeControlsVisibility(advertisement, true);
            // Clearing every pending task first means each tap restarts the two-second countdown
            // instead of stacking several hides.
            advertisement.handler.removeCallbacksAndMessages(null);
            advertisement.handler.postDelayed(new AdAutoHideTask(advertisement), 2000L);
        }
    }
