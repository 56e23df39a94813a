/*
 * Click handler that hides the ad controls at once through the shared visibility helper; any
 * auto-hide already queued stays queued.
 */
package app.detail.advert;

import android.view.View;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class AdSkipClickListener implements View.OnClickListener {
        public final VideoAdvertisementView advertisement;

        public AdSkipClickListener(VideoAdvertisementView advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View view) {
            VideoAdvertisementView.changeControlsVisibility(advertisement, false);
        }
    }
