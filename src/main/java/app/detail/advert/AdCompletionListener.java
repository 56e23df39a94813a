/*
 * Debounced click handler that ends an ad: it reports the player's current position as watched to
 * the dialog's progress listener and then closes the dialog.
 */
package app.detail.advert;

import com.melvotor.vthemestore.module.detail.VideoAdvertisementView;

import app.base.ui.DebouncedClickListener;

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
                long position = advertisement.player.getCurrentPosition();
                // The callback must be a VideoController or this cast throws; the dialog is
                // dismissed even when no listener is set.
                VideoController dialog = (VideoController) callback;
                VideoController.VideoProgressCallback listener = dialog.listener;
                if (listener != null) {
                    listener.onAdWatched(position, true);
                }
                dialog.dismiss();
            }
        }
    }
