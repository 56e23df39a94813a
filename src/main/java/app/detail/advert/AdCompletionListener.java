package app.detail.advert;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

import app.base.ui.DebouncedClickListener;

/**
 * Debounced, so a quick double tap reports the ad only once.
 */
public class AdCompletionListener extends DebouncedClickListener {
        public final VideoAdvertisementView advertisement;

        public AdCompletionListener(VideoAdvertisementView advertisement) {
            super();
            this.advertisement = advertisement;
        }

        @Override
        public void onDebouncedClick() {
            final VideoAdvertisementView.AdDetailCallback callback = advertisement.callback;
            if (callback != null) {
                long position = advertisement.player.B();
                // callback must be an AdVideoDialog. Its listener gets the player position and
                // true before dialog.L0() is called.
                AdVideoDialog dialog = (AdVideoDialog) callback;
                AdVideoDialog.OnAdWatchedListener listener = dialog.adWatchedListener;
                if (listener != null) {
                    listener.onAdWatched(position, true);
                }
                dialog.L0();
            }
        }
    }
