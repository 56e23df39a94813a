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

import e.b.k.b;
import e.u.c.n_2;

import g.b.a.h_2;
import g.b.a.k_2;
import g.b.a.l_2;
import g.b.a.q.x.e.c_2;
import g.b.a.u.k.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemClickListener {
    public ArrayList<OrderDetail> apps = new ArrayList<>();
    public OnItemActionListener listener;
    public boolean horizontal;
    public boolean localApp;
    public Context context;
    public final l_2 requestManager;

    public AppListAdapter(Context context, boolean horizontal, boolean localApp) {
        this.context = context;
        this.horizontal = horizontal;
        this.localApp = localApp;
        requestManager = e.z.z.G2(context);
    }

    @Override
    public void onItemClick(int position) {
        String logText = "onClickItem - adapter: " + this;
        // Without a context or a list, clicks do nothing.
        if (context == null) return;
        if(apps == null ) return;
        final OrderDetail app = apps.get(position);
        logText = "onClickItem - app: " + app;
        if (app == null) return;
        app.isDefault();

        // Type 1 default items go straight to the listener. Other default items ask for
        // confirmation first.
        if (app.isDefault()) {
            //set default for app
            if (app.getType() == 1) {
                if (listener != null) {
                    listener.onDefaultSelected();
                }
            } else {
                // Only type 0 gets a name. Other types format both dialog strings with an empty
                // name.
                String appTypeName = app.getType() == 0 ? context.getResources().getString(R.string.nav_theme) : "";

                appTypeName = appTypeName.toLowerCase();
                b.a builder = new b.a(context);
                builder.a.f = context.getResources().getString(R.string.title_dialog_reset_apply, appTypeName);
                builder.a.h = context.getResources().getString(R.string.des_dialog_reset_apply, appTypeName);
                builder.c(R.string.cancel_apply, (dialog, which) -> dialog.dismiss());
                builder.d(R.string.apply, (dialog, which) -> confirmApply(app, dialog, which));
                b alertDialog = builder.a();
                alertDialog.show();
            }
        } else {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("app", app);
            intent.putExtra("id", app.getId());
            intent.putExtra("local_app", localApp);
            // With no listener set, a tap on a normal item is ignored.
            if (listener != null)
                listener.openDetail(intent);
        }
    }

    /**
     * Types 3, 1 and 0 each map to their apply intent. Any other type only dismisses the dialog
     * and starts nothing.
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
     * Null input leaves the list as it is. The diff path runs only when shouldOverride is set or
     * the adapter is empty; otherwise the list is replaced and every row is redrawn. Inside, apps
     * is the parameter and this.apps the field.
     */
    public void setApps(List<OrderDetail> apps, boolean shouldOverride) {
        if(apps == null ) return;
        if (shouldOverride || this.apps.isEmpty()) {
            // An empty new list skips the diff and is handled by a clear plus
            // notifyDataSetChanged.
            if (!apps.isEmpty()) {
                apps.size();
                // Myers diff of the current list against the new one, dispatched as item updates
                ItemDiffCallback callback = new ItemDiffCallback<>(this.apps, apps, false);
                List oldList = callback.oldList;
                int oldSize;
                if (oldList != null) {
                    oldSize = oldList.size();
                } else {
                    oldSize = 0;
                }
                List newList = callback.newList;
                int newSize;
                if (newList != null) {
                    newSize = newList.size();
                } else {
                    newSize = 0;
                }
                ArrayList snakes = new ArrayList<>();
                ArrayList stack = new ArrayList<>();
                // Work stack of index ranges, read below as oldStart, oldEnd, newStart and newEnd.
                // It starts with both whole lists.
                stack.add(new n_2.e_2(0, oldSize, 0, newSize));
                // Diagonals k run from -max to max and are stored at max + k, so both arrays need
                // 2 * max slots. With 3 old and 5 new items, max = 2 + 8 = 10 and each array holds
                // 20.
                int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
                int arraySize = max * 2;
                int[] forward = new int[arraySize];
                int[] backward = new int[arraySize];
                // Ranges that produced no snake are kept here and reused for the next left split
                // instead of allocating new ones.
                ArrayList rangePool = new ArrayList<>();
                while (!stack.isEmpty()) {
                    n_2.e_2 range = (n_2.e_2) stack.remove(stack.size() - 1);
                    int oldStart = range.a;
                    int oldEnd = range.b;
                    int newStart = range.c;
                    int newEnd = range.d;
                    int oldRangeSize = oldEnd - oldStart;
                    int newRangeSize = newEnd - newStart;
                    n_2.f_2 snake;
                    findSnake: {
                        // A range with an empty side has no common run, so snake stays null and
                        // the range goes to the pool.
                        if (oldRangeSize >= 1 && newRangeSize >= 1) {
                            int delta = oldRangeSize - newRangeSize;
                            // Half the combined size bounds the search from each end. For 3 and 5
                            // items it is (3 + 5 + 1) / 2 = 4, so only slots max - 5 up to max + 5
                            // are reset.
                            int dLimit = (oldRangeSize + newRangeSize + 1) / 2;
                            int fillStart = max - dLimit - 1;
                            int fillEnd = max + dLimit + 1;
                            Arrays.fill(forward, fillStart, fillEnd, 0);
                            // The backward array is shifted by delta because its diagonals are
                            // centred on the end of the range. Each slot starts at oldRangeSize,
                            // the far edge.
                            Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldRangeSize);
                            // With an odd delta the two searches can only meet after a forward
                            // step, and with an even delta only after a backward step. Each pass
                            // therefore checks for overlap under one parity only.
                            boolean oddDelta = delta % 2 != 0;
                            int step = 0;
                            steps:
                            while (step <= dLimit) {
                                int minK = -step;
                                int k = minK;
                                boolean reverse;
                                while (true) {
                                    if (k > step) {
                                        int backK = minK;
                                        while (true) {
                                            if (backK > step) {
                                                step++;
                                                continue steps;
                                            }
                                            int kOffset = backK + delta;
                                            int x;
                                            boolean removal;
                                            // The outermost diagonals have a single neighbour.
                                            // Inner ones take whichever neighbour lets x reach
                                            // further, and removal records which of the two moves
                                            // was taken.
                                            if (kOffset != step + delta) {
                                                if (kOffset != minK + delta) {
                                                    int neighbour = max + kOffset;
                                                    if (backward[neighbour - 1] < backward[neighbour + 1]) {
                                                        x = backward[neighbour - 1];
                                                        removal = false;
                                                    } else {
                                                        x = backward[neighbour + 1] - 1;
                                                        removal = true;
                                                    }
                                                } else {
                                                    x = backward[max + kOffset + 1] - 1;
                                                    removal = true;
                                                }
                                            } else {
                                                x = backward[max + kOffset - 1];
                                                removal = false;
                                            }
                                            int y = x - kOffset;
                                            // Slide back along the diagonal while callback.b holds
                                            // for the preceding pair.
                                            for (; x > 0 && y > 0 && callback.b(oldStart + x - 1, newStart + y - 1); x--, y--) {}
                                            int index = max + kOffset;
                                            backward[index] = x;
                                            // Overlap on this diagonal means the forward and
                                            // backward paths meet. The run between them becomes
                                            // the snake, marked as found by the backward pass.
                                            if (!oddDelta && kOffset >= minK && kOffset <= step && forward[index] >= backward[index]) {
                                                snake = new n_2.f_2();
                                                snake.b = (snake.a = backward[index]) - kOffset;
                                                snake.c = forward[index] - backward[index];
                                                snake.d = removal;
                                                reverse = true;
                                                break;
                                            }
                                            backK += 2;
                                        }
                                        break;
                                    }
                                    int x;
                                    boolean removal;
                                    if (k != minK) {
                                        if (k != step) {
                                            int neighbour = max + k;
                                            if (forward[neighbour - 1] < forward[neighbour + 1]) {
                                                x = forward[neighbour + 1];
                                                removal = false;
                                            } else {
                                                x = forward[neighbour - 1] + 1;
                                                removal = true;
                                            }
                                        } else {
                                            removal = true;
                                            x = forward[max + k - 1] + 1;
                                        }
                                    } else {
                                        x = forward[max + k + 1];
                                        removal = false;
                                    }
                                    int y = x - k;
                                    // Slide forward along the diagonal while callback.b holds for
                                    // the current pair.
                                    for (; x < oldRangeSize && y < newRangeSize && callback.b(oldStart + x, newStart + y); x++, y++) {}
                                    int index = max + k;
                                    forward[index] = x;
                                    // Keep scanning unless delta is odd, k lies within the
                                    // diagonals the backward pass has reached, and the paths
                                    // overlap.
                                    if (!oddDelta || k < delta - step + 1 || k > delta + step - 1 || forward[index] < backward[index]) {
                                        k += 2;
                                        continue;
                                    }
                                    snake = new n_2.f_2();
                                    snake.b = (snake.a = backward[index]) - k;
                                    snake.c = forward[index] - backward[index];
                                    snake.d = removal;
                                    reverse = false;
                                    break;
                                }
                                snake.e = reverse;
                                break findSnake;
                            }
                            // Getting here means no overlap was found within dLimit steps, which
                            // can only happen if the lists changed while being compared.
                            throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                        }
                        snake = null;
                    }
                    if (snake != null) {
                        // Zero-length snakes still split the range but are not recorded.
                        if (snake.c > 0) {
                            snakes.add(snake);
                        }
                        // Snake coordinates were relative to the range and are shifted here to
                        // whole-list positions before splitting.
                        snake.a += range.a;
                        snake.b += range.c;
                        n_2.e_2 left;
                        if (rangePool.isEmpty()) {
                            left = new n_2.e_2();
                        } else {
                            left = (n_2.e_2) rangePool.remove(rangePool.size() - 1);
                        }
                        left.a = range.a;
                        left.c = range.c;
                        // The left part ends where the snake starts. For a forward-found snake,
                        // the single step that led into it is excluded, taking one off the new end
                        // or the old end depending on removal.
                        if (snake.e) {
                            left.b = snake.a;
                            left.d = snake.b;
                        } else if (!snake.d) {
                            left.b = snake.a;
                            left.d = snake.b - 1;
                        } else {
                            left.b = snake.a - 1;
                            left.d = snake.b;
                        }
                        stack.add(left);
                        // The right part reuses the popped range object and starts after the
                        // snake. For a backward-found snake it also skips the single step that
                        // follows the snake.
                        if (snake.e) {
                            if (!snake.d) {
                                range.a = snake.a + snake.c;
                                range.c = snake.b + snake.c + 1;
                            } else {
                                range.a = snake.a + snake.c + 1;
                                range.c = snake.b + snake.c;
                            }
                        } else {
                            range.a = snake.a + snake.c;
                            range.c = snake.b + snake.c;
                        }
                        stack.add(range);
                    } else {
                        rangePool.add(range);
                    }
                }
                // The dispatch loop walks this list from last to first and relies on the order set
                // here.
                Collections.sort(snakes, n_2.a);
                n_2.c_2 diffResult = new n_2.c_2(callback, snakes, forward, backward, true);
                // All snakes are found from the old contents before this.apps is cleared and
                // refilled. The field holds the new items before any row call is sent, so rebinds
                // read new data.
                clearApps();
                this.apps.addAll(apps);
                e.u.c.b updateCallback = new e.u.c.b(this);
                e.u.c.c_2 batchingCallback;
                // Reused as is when it already has the batching type, otherwise wrapped.
                if ((Object) updateCallback instanceof e.u.c.c_2) {
                    batchingCallback = (e.u.c.c_2) (Object) updateCallback;
                } else {
                    batchingCallback = new e.u.c.c_2(updateCallback);
                }
                ArrayList<n_2.d_2> postponedUpdates = new ArrayList<>();
                int posOld = diffResult.e;
                int posNew = diffResult.f;
                // Walking from the last snake back means calls made for later positions never
                // shift the earlier positions still to be handled.
                for (int snakeIndex = diffResult.a.size() - 1; snakeIndex >= 0; snakeIndex--) {
                    n_2.f_2 snake = diffResult.a.get(snakeIndex);
                    int snakeSize = snake.c;
                    int endX = snake.a + snakeSize;
                    int endY = snake.b + snakeSize;
                    // Old positions between this snake's end and the previous snake's start have
                    // no match.
                    if (endX < posOld) {
                        int removeCount = posOld - endX;
                        // When diffResult.g is false the whole gap goes out in one call. Otherwise
                        // each position is handled by its status flag, last first.
                        if (!diffResult.g) {
                            batchingCallback.a(endX, removeCount);
                        } else {
                            removeCount--;
                            for (; removeCount >= 0; removeCount--) {
                                int[] oldStatuses = diffResult.b;
                                int pos = endX + removeCount;
                                // The low five bits hold the flag. The bits above, shifted down by
                                // five, key the lookup in postponedUpdates.
                                int flag = oldStatuses[pos] & 0x1f;
                                if (flag != 0) {
                                    if (flag != 4 && flag != 8) {
                                        if (flag != 16) {
                                            throw new IllegalStateException("unknown flag for pos " + pos + " " + Long.toBinaryString(flag));
                                        }
                                        // Flag 16 is queued in postponedUpdates for a later
                                        // lookup.
                                        postponedUpdates.add(new n_2.d_2(pos, pos, true));
                                    } else {
                                        n_2.d_2 update = n_2.c_2.b(postponedUpdates, diffResult.b[pos] >> 5, false);
                                        batchingCallback.b(pos, update.b - 1);
                                        if (flag == 4) {
                                            int changedPos = update.b - 1;
                                            batchingCallback.d(changedPos, 1, null);
                                        }
                                    }
                                } else {
                                    // One position at a time. Each queued entry's b drops by one
                                    // to stay in step with the positions already shifted.
                                    batchingCallback.a(pos, 1);
                                    Iterator<n_2.d_2> iterator = postponedUpdates.iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().b--;
                                    }
                                }
                            }
                        }
                    }
                    if (endY < posNew) {
                        int insertCount = posNew - endY;
                        if (!diffResult.g) {
                            // Calls are issued at endX, an old-list position, because everything
                            // after it has already been handled.
                            batchingCallback.c(endX, insertCount);
                        } else {
                            // Same flag handling as the old side, read from the new list's
                            // statuses.
                            while (--insertCount >= 0) {
                                int[] newStatuses = diffResult.c;
                                int pos = endY + insertCount;
                                int flag = newStatuses[pos] & 0x1f;
                                if (flag != 0) {
                                    if (flag != 4 && flag != 8) {
                                        if (flag != 16) {
                                            throw new IllegalStateException("unknown flag for pos " + pos + " " + Long.toBinaryString(flag));
                                        }
                                        postponedUpdates.add(new n_2.d_2(pos, endX, false));
                                        continue;
                                    }
                                    batchingCallback.b(n_2.c_2.b(postponedUpdates, diffResult.c[pos] >> 5, true).b, endX);
                                    if (flag == 4) {
                                        batchingCallback.d(endX, 1, null);
                                    }
                                    continue;
                                }
                                batchingCallback.c(endX, 1);
                                Iterator<n_2.d_2> iterator = postponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().b++;
                                }
                            }
                        }
                    }
                    // Inside a matched run, only positions whose flag is 2 get a call with a null
                    // payload.
                    while (--snakeSize >= 0) {
                        int[] oldStatuses = diffResult.b;
                        int pos = snake.a + snakeSize;
                        if ((oldStatuses[pos] & 0x1f) == 2) {
                            batchingCallback.d(pos, 1, null);
                        }
                    }
                    // The next gap ends where this snake begins.
                    posOld = snake.a;
                    posNew = snake.b;
                }
                batchingCallback.e();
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
        switch (type) {
            // Type 3 is the loading row used for null entries. It gets no click listener.
            case 3: {
                final int layoutId = horizontal ? R.layout.item_loading_horizontal : R.layout.item_loading_vertical;
                return new ClickableViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
            case 2: {
                AppItemViewHolder holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_app_vertical, parent, false));
                holder.itemClickListener = this;
                return holder;
            }
            case 1: {
                AppItemViewHolder holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_app_horizontal, parent, false));
                holder.itemClickListener = this;
                return holder;
            }
            // Any other view type yields null.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be a Bundle. A null or empty one falls
            // back to a full bind.
            final Bundle bundle = (Bundle) payloads.get(0);
            if(bundle == null || bundle.isEmpty()) onBindViewHolder(holder, position);
            else {
                final OrderDetail app = apps.get(position);
                // A null entry is a loading row and is left untouched.
                if (app == null) return;
                AppItemViewHolder appViewHolder = (AppItemViewHolder) holder;
                // Missing keys read as null, false or 0.
                final String price = bundle.getString("price_app");
                final boolean isApply = bundle.getBoolean("app_is_apply");
                final boolean isDownload = bundle.getBoolean("app_is_download");
                final float rated = bundle.getFloat("app_rated");
                final boolean isDefault = app.isDefault();
                final boolean localApp = this.localApp;
                    final String currency = app.getCurrency();
                final String walletTransStatus = app.getWalletTransStatus();
                // Grouped as (localApp && !isDefault) || isDownload, so downloaded items always
                // show the card.
                final boolean showDownload = localApp && !isDefault || isDownload;

                //app is download
                appViewHolder.downloadCard.setVisibility(showDownload ? View.VISIBLE : View.INVISIBLE);

                //app is apply
                appViewHolder.defaultAppContainer.setVisibility(isApply ? View.VISIBLE : View.INVISIBLE);

                // The price area is hidden for local lists.
                final boolean shouldShowPriceTag = !localApp;
                appViewHolder.previewContainer.setVisibility(shouldShowPriceTag ? View.VISIBLE : View.GONE);
                appViewHolder.bindItem(price, rated, currency, walletTransStatus);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderDetail app = apps.get(position);
        if (app == null) return;
        AppItemViewHolder appViewHolder = (AppItemViewHolder) holder;

        //bind app name
        String appName = app.getName();
        // Default items show a fixed name and hide the progress indicator.
        if (app.isDefault()) {
            appName = appViewHolder.context.getString(R.string.default_theme_name);
            appViewHolder.setProgressVisible(false);
        }
        appViewHolder.nameView.setText(appName);

        //bind local app for show update
        boolean canUpdateApp = !localApp && app.getStatusLocal() == DownloadState.UPDATE;
        // The update badge appears only outside local lists, when the local state is UPDATE.
        appViewHolder.updateView.setVisibility(canUpdateApp ? View.VISIBLE : View.GONE);

        //bind beta version
        appViewHolder.betaImage.setVisibility(app.getStatus() == 5 ? View.VISIBLE : View.GONE);

        //bind download
        boolean showDownload = localApp && !app.isDefault() || app.isDownloaded();
        appViewHolder.downloadCard.setVisibility(showDownload ? View.VISIBLE : View.INVISIBLE);

        //bind app default
        boolean showApplied = app.isApplied() && (app.getType() == 0 || app.getType() == 3);
        // The applied marker is shown only for types 0 and 3. Default wallpapers use the separate
        // container below.
        appViewHolder.defaultAppContainer.setVisibility(showApplied ? View.VISIBLE : View.INVISIBLE);

        boolean defaultWallpaper = app.isDefault() && app.getType() == 1;
        appViewHolder.defaultWallpaperContainer.setVisibility(defaultWallpaper ? View.VISIBLE : View.GONE);

        final boolean shouldShowPriceTag = !localApp;
        appViewHolder.priceContainer.setVisibility(shouldShowPriceTag ? View.VISIBLE : View.GONE);
        appViewHolder.bindItem(app.getPrice(), app.getRate(), app.getCurrency(), app.getWalletTransStatus());

        boolean hasImage = app.getImagesUrl() != null && !app.getImagesUrl().isEmpty();
        if (hasImage) {
            final k_2<Drawable> imageRequest;
            // A default item whose first URL is "default_framework" loads a bundled drawable
            // instead of a URL.
            if (app.isDefault() && app.getImagesUrl().get(0).equals("default_framework")) {
                imageRequest = this.requestManager
                        .p(appViewHolder.context.getResources().getDrawable(e.z.z.g1()))
                        .u(R.drawable.bg_image_loading_placeholder)
                        .j(R.drawable.bg_image_loading_placeholder)
                        .H(new ImageLoadListener(appViewHolder));
            } else {
                String imageUrl = app.getImagesUrl().get(0);
                // Local non-default items request the thumbnail variant through the query
                // parameter.
                if (localApp && !app.isDefault())
                    imageUrl += "?thumbnail=true";
                k_2<Drawable> req = this.requestManager
                        .q(imageUrl)
                        .u(R.drawable.bg_image_loading_placeholder)
                        .j(R.drawable.bg_image_loading_placeholder)
                        .v(h_2.IMMEDIATE);
                c_2 transitionOptions = new c_2();
                a crossFadeFactory = new a(300, false);
                e.z.z.N(crossFadeFactory, "Argument must not be null");
                transitionOptions.d = crossFadeFactory;
                // Decoded at 80% of the preview size, so a 200 by 300 preview loads at 160 by 240.
                req = req
                        .T(transitionOptions)
                        .t((int) (appViewHolder.previewWidth * 0.8f), (int) (appViewHolder.previewHeight * 0.8f));
                imageRequest = req
                    .H(new ThumbnailLoadListener(appViewHolder));
            }
            imageRequest.N(appViewHolder.previewImage);
        } else {
            // With no images no load will finish, so the placeholder is shown and progress hidden
            // here.
            appViewHolder.setProgressVisible(false);
            appViewHolder.previewImage.setImageResource(R.drawable.bg_image_loading_placeholder);
        }
    }

    @Override
    public long getItemId(int position) {
        // Horizontal lists report -1 for every row. In vertical lists, null entries report -9999.
        return horizontal ? -1 : (apps.get(position) == null ? -9999 : apps.get(position).getId());
    }

    @Override
    public int getItemCount() {
        // This tolerates a null list, but the other methods index apps directly.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries render as the loading row, type 3.
        if (apps.get(position) == null) {
            return 3;
        } else return horizontal ? 1 : 2;
    }

    public interface OnItemActionListener {
        void openDetail(Intent intent);

        void onDefaultSelected();
    }
}
