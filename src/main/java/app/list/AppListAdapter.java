/*
 * Feeds a RecyclerView with OrderDetail items, where a trailing null entry stands for a loading
 * row. setApps replaces the list either through a DiffUtil pass or a full refresh, and addLoading
 * and removeLoading toggle the loading row. The bind methods fill AppItemViewHolder views and load
 * preview images through Glide. Holders report taps back through onItemClick, which either opens
 * the apply flow for a default item or hands a detail Intent to the OnItemActionListener, so that
 * listener should be set before items are clicked.
 */
package app.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.apply.ApplyActivity;
import com.melvotor.vthemestore.module.detail.DetailActivity;

import app.detail.advert.DownloadState;
import app.order.model.OrderDetail;
import app.ralvomex.wallet.ItemDiffCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the ItemClickListener for its own app rows; onCreateViewHolder sets the adapter as each
 * such holder's listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemClickListener {
    /**
     * Backing list; entries may be null, and a null at the end is the loading row inserted by
     * addLoading.
     */
    public ArrayList<OrderDetail> apps = new ArrayList<>();
    /**
     * Optional; while it is null, tapping a non-default item or a default type 1 item does
     * nothing.
     */
    public OnItemActionListener listener;
    /**
     * Chooses horizontal or vertical item layouts, and when true makes every item id -1.
     */
    public boolean horizontal;
    /**
     * True for a list of local items: it shows the download badge for non-default items, hides the
     * price tag and update badge, and requests thumbnail images.
     */
    public boolean localApp;
    public Context context;
    /**
     * Glide manager created once in the constructor and reused for every preview load.
     */
    public final RequestManager requestManager;

    public AppListAdapter(Context context, boolean horizontal, boolean localApp) {
        this.context = context;
        this.horizontal = horizontal;
        this.localApp = localApp;
        requestManager = e.z.z.G2(context);
    }

    @Override
    public void onItemClick(int position) {
        String logText = "onClickItem - adapter: " + this;
        if (context == null) return;
        if(apps == null ) return;
        final OrderDetail app = apps.get(position);
        logText = "onClickItem - app: " + app;
        if (app == null) return;
        app.isDefault();

        // Default items never open the detail screen: type 1 notifies the listener, and every
        // other type asks for confirmation before reapplying.
        if (app.isDefault()) {
            //set default for app
            if (app.getType() == 1) {
                if (listener != null) {
                    listener.onDefaultSelected();
                }
            } else {
                // Only type 0 gets a readable name (the theme label); other types put an empty
                // string into the dialog texts.
                String appTypeName = app.getType() == 0 ? context.getResources().getString(R.string.nav_theme) : "";

                appTypeName = appTypeName.toLowerCase();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.title_dialog_reset_apply, appTypeName));
                builder.setMessage(context.getResources().getString(R.string.des_dialog_reset_apply, appTypeName));
                builder.setNegativeButton(R.string.cancel_apply, (dialog, which) -> dialog.dismiss());
                // Confirming dismisses the dialog and starts the matching apply screen via
                // confirmApply.
                builder.setPositiveButton(R.string.apply, (dialog, which) -> confirmApply(app, dialog, which));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            // Non-default items get a detail Intent carrying the item, its id and the local flag;
            // the listener decides how to start it.
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("app", app);
            intent.putExtra("id", app.getId());
            intent.putExtra("local_app", localApp);
            if (listener != null)
                listener.openDetail(intent);
        }
    }

    /**
     * Maps the item type to an ApplyActivity intent: 3 is launcher, 1 is wallpaper and 0 is theme.
     * Any other type leaves the intent null, so the dialog closes and nothing starts.
     */
    public void confirmApply(OrderDetail app, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = null;
        switch (app.getType()) {
            case 3:
                intent = ApplyActivity.getLauncherApplyIntent(context, app);
                break;
            case 1:
                intent = ApplyActivity.getWallpaperApplyIntent(context, app);
                break;
            case 0:
                intent = ApplyActivity.getThemeApplyIntent(context, app);
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    public void clearApps() {
        if (apps != null)
            apps.clear();
    }

    /**
     * Null input is ignored. The diff path runs only when the caller forces it or the list is
     * currently empty, and the new list has items; every other case copies the items and calls
     * notifyDataSetChanged.
     */
    public void setApps(List<OrderDetail> apps, boolean shouldOverride) {
        if(apps == null ) return;
        if (shouldOverride || this.apps.isEmpty()) {
            if (!apps.isEmpty()) {
                apps.size();
                // Myers diff of the current list against the new one, dispatched as item updates
                ItemDiffCallback callback = new ItemDiffCallback<>(this.apps, apps, false);
                // Computed before clearApps because DiffUtil compares the old contents right away;
                // clearing first would diff against an empty list. The true flag turns on move
                // detection.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
                clearApps();
                this.apps.addAll(apps);
                AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
                BatchingListUpdateCallback batchingCallback;
                if ((Object) updateCallback instanceof BatchingListUpdateCallback) {
                    batchingCallback = (BatchingListUpdateCallback) (Object) updateCallback;
                } else {
                    // Batching merges adjacent inserts, removes and changes into fewer adapter
                    // notifications.
                    batchingCallback = new BatchingListUpdateCallback(updateCallback);
                }
                diffResult.dispatchUpdatesTo(batchingCallback);
                // Flushes the last pending batched operation; without it the final change would
                // not reach the adapter.
                batchingCallback.dispatchLastEvent();
            } else {
                clearApps();
                this.apps.addAll(apps);
                notifyDataSetChanged();
            }
        } else {
            clearApps();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 3 is the loading row, laid out to match the orientation; types 1 and 2 are app rows
        // whose clicks route back to this adapter. Any other type yields null.
        switch (type) {
            case 3: {
                final int layoutId = horizontal ? R.layout.item_loading_horizontal : R.layout.item_loading_vertical;
                return new ClickableViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
            case 2: {
                AppItemViewHolder holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_app_vertical, parent, false));
                holder.listener = this;
                return holder;
            }
            case 1: {
                AppItemViewHolder holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_app_horizontal, parent, false));
                holder.listener = this;
                return holder;
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without a payload, or with a null or empty first Bundle, a full bind runs; otherwise
        // only the fields carried in the first payload Bundle are refreshed.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final Bundle bundle = (Bundle) payloads.get(0);
            if(bundle == null || bundle.isEmpty()) onBindViewHolder(holder, position);
            else {
                final OrderDetail app = apps.get(position);
                if (app == null) return;
                AppItemViewHolder appViewHolder = (AppItemViewHolder) holder;
                // Missing keys read as null, false or 0f, so a Bundle that lacks the apply or
                // download keys hides those badges.
                final String price = bundle.getString("price_app");
                final boolean isApply = bundle.getBoolean("app_is_apply");
                final boolean isDownload = bundle.getBoolean("app_is_download");
                final float rated = bundle.getFloat("app_rated");
                final boolean isDefault = app.isDefault();
                final boolean localApp = this.localApp;
                    final String currency = app.getCurrency();
                final String walletTransStatus = app.getWalletTransStatus();
                // && binds tighter than ||, so the badge shows for a non-default local item or
                // whenever the payload marks the item downloaded; for example, localApp false and
                // isDownload true gives true.
                final boolean showDownload = localApp && !isDefault || isDownload;

                //app is download
                appViewHolder.downloadCard.setVisibility(showDownload ? View.VISIBLE : View.INVISIBLE);

                //app is apply
                appViewHolder.defaultAppContainer.setVisibility(isApply ? View.VISIBLE : View.INVISIBLE);

                final boolean shouldShowPriceTag = !localApp;
                appViewHolder.previewContainer.setVisibility(shouldShowPriceTag ? View.VISIBLE : View.GONE);
                appViewHolder.bindItem(price, rated, currency, walletTransStatus);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry (the loading row) returns here before any view is touched.
        final OrderDetail app = apps.get(position);
        if (app == null) return;
        AppItemViewHolder appViewHolder = (AppItemViewHolder) holder;

        //bind app name
        String appName = app.getName();
        // Default items show a fixed localized name instead of their own, and the holder's
        // progress indicator is hidden.
        if (app.isDefault()) {
            appName = appViewHolder.context.getString(R.string.default_theme_name);
            appViewHolder.setProgressVisible(false);
        }
        appViewHolder.nameView.setText(appName);

        //bind local app for show update
        boolean canUpdateApp = !localApp && app.getStatusLocal() == DownloadState.UPDATE;
        // The update badge appears only outside the local list, when the item's local status is
        // DownloadState.UPDATE.
        appViewHolder.updateView.setVisibility(canUpdateApp ? View.VISIBLE : View.GONE);

        //bind beta version
        appViewHolder.betaImage.setVisibility(app.getStatus() == 5 ? View.VISIBLE : View.GONE);

        //bind download
        boolean showDownload = localApp && !app.isDefault() || app.isDownloaded();
        // Same rule as the payload bind, using the item's own downloaded flag.
        appViewHolder.downloadCard.setVisibility(showDownload ? View.VISIBLE : View.INVISIBLE);

        //bind app default
        boolean showApplied = app.isApplied() && (app.getType() == 0 || app.getType() == 3);
        // The applied marker covers only types 0 and 3; an applied type 1 item shows no marker.
        appViewHolder.defaultAppContainer.setVisibility(showApplied ? View.VISIBLE : View.INVISIBLE);

        // Default wallpapers (default and type 1) get their own container instead.
        boolean defaultWallpaper = app.isDefault() && app.getType() == 1;
        appViewHolder.defaultWallpaperContainer.setVisibility(defaultWallpaper ? View.VISIBLE : View.GONE);

        final boolean shouldShowPriceTag = !localApp;
        appViewHolder.priceContainer.setVisibility(shouldShowPriceTag ? View.VISIBLE : View.GONE);
        // Price, rating, currency and wallet status are handed to the holder for display.
        appViewHolder.bindItem(app.getPrice(), app.getRate(), app.getCurrency(), app.getWalletTransStatus());

        // Without an image URL no Glide request runs, so the progress indicator is hidden and the
        // placeholder is set directly.
        boolean hasImage = app.getImagesUrl() != null && !app.getImagesUrl().isEmpty();
        if (hasImage) {
            final RequestBuilder<Drawable> imageRequest;
            // A default item whose first URL is the marker string default_framework loads a local
            // drawable rather than a network image.
            if (app.isDefault() && app.getImagesUrl().get(0).equals("default_framework")) {
                imageRequest = this.requestManager
                        .load(appViewHolder.context.getResources().getDrawable(e.z.z.g1()))
                        .placeholder(R.drawable.bg_image_loading_placeholder)
                        .error(R.drawable.bg_image_loading_placeholder)
                        .listener(new ImageLoadListener(appViewHolder));
            } else {
                String imageUrl = app.getImagesUrl().get(0);
                // Local non-default items request a thumbnail variant by appending a query flag to
                // the URL.
                if (localApp && !app.isDefault())
                    imageUrl += "?thumbnail=true";
                RequestBuilder<Drawable> req = this.requestManager
                        .load(imageUrl)
                        .placeholder(R.drawable.bg_image_loading_placeholder)
                        .error(R.drawable.bg_image_loading_placeholder)
                        .priority(Priority.IMMEDIATE);
                // 300 ms cross-fade; setCrossFadeEnabled(false) keeps the placeholder from fading
                // out underneath the incoming image.
                DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
                // Decodes at 80% of the preview size; for example, a 500x300 preview loads at
                // 400x240.
                req = req
                        .transition(transitionOptions)
                        .override((int) (appViewHolder.previewWidth * 0.8f), (int) (appViewHolder.previewHeight * 0.8f));
                imageRequest = req
                    .listener(new ThumbnailLoadListener(appViewHolder));
            }
            imageRequest.into(appViewHolder.previewImage);
        } else {
            appViewHolder.setProgressVisible(false);
            appViewHolder.previewImage.setImageResource(R.drawable.bg_image_loading_placeholder);
        }
    }

    @Override
    public long getItemId(int position) {
        // Horizontal lists give every row -1; vertical lists give the loading row -9999 and every
        // other row its item id.
        return horizontal ? -1 : (apps.get(position) == null ? -9999 : apps.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row (type 3); other entries pick the horizontal (1) or
        // vertical (2) layout.
        if (apps.get(position) == null) {
            return 3;
        } else return horizontal ? 1 : 2;
    }

    /**
     * Appends the loading row, a null item, unless it is already there.
     */
    public void addLoading() {
        // Appends only when the list is empty or its last entry is not already the loading row, so
        // repeated calls still leave a single loading row at the end.
        if (apps.isEmpty() || apps.get(apps.size() - 1) != null) {
            apps.add(null);
            notifyItemInserted(apps.size() - 1);
        }
    }

    public void removeLoading() {
        if (!apps.isEmpty() && apps.get(apps.size() - 1) == null) {
            apps.remove(apps.size() - 1);
            // After removal apps.size() equals the removed row's former index; for example, 11
            // entries shrink to 10 and position 10 is reported.
            notifyItemRemoved(apps.size());
        }
    }

    /**
     * Implemented by the host; it receives detail intents to launch and the tap on a default type
     * 1 item.
     */
    public interface OnItemActionListener {
        void openDetail(Intent intent);

        void onDefaultSelected();
    }
}
