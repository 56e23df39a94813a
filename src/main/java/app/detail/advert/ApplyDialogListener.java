/*
 * Dialog choice handler that opens the apply screen for a wallpaper item. It derives a target from
 * the tapped option and picks the live or static wallpaper intent by the item's type.
 */
package app.detail.advert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvotor.vthemestore.module.apply.ApplyActivity;
import com.melvotor.vthemestore.module.detail.DetailFragment;

import app.order.model.OrderDetail;

public class ApplyDialogListener implements DialogInterface.OnClickListener {
    public final DetailFragment fragment;
    public final OrderDetail app;

    public ApplyDialogListener(DetailFragment fragment, OrderDetail app) {
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int target;
        // Option 0 maps to target 0 and option 1 to target 1, or to 2 for live wallpapers; any
        // other option maps to 2.
        if (which == 0) {
            target = 0;
        } else if (app.isLiveWallpaper() && which == 1) {
            target = 2;
        } else if (which == 1) {
            target = 1;
        } else {
            target = 2;
        }
        final Context context;
        final Intent intent;
        // The fragment must be attached, because its context starts the activity.
        if (app.isLiveWallpaper()) {
            context = fragment.getContext();
            intent = ApplyActivity.createLiveWallpaperIntent(fragment.getContext(), app, target);
        } else {
            context = fragment.getContext();
            intent = ApplyActivity.createWallpaperIntent(fragment.getContext(), app, target);
        }
        context.startActivity(intent);
    }
}
