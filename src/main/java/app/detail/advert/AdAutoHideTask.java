/*
 * Delayed task that hides an ad's controls, but only while its player exists and is set to play,
 * so a paused ad keeps its controls on screen.
 */
package app.detail.advert;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

public class AdAutoHideTask implements Runnable {
        public final VideoAdvertisementView advertisement;

        public AdAutoHideTask(VideoAdvertisementView advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void run() {
            if (advertisement.player != null && advertisement.player.getPlayWhenReady()) {
                advertisement.setControlsVisible(false);
            }
        }
    }
