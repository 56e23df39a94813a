/*
 * Feeds a vertical list of category rows, each holding a horizontal list of apps, plus a trailing
 * loading row stored as a null item. A row's inner layout manager, AppListAdapter and snap helper
 * are built on the holder's first bind; later binds only swap in the row's apps. The row's
 * view-all button calls back into openFullList, which starts the full list screen with a type
 * string built from appType and the row's ownership flag. addLoading adds a loading row at the end
 * only when none is there, and removeLoading takes it off.
 */
package ui.multilist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.fulllist.FullListActivity;

import app.list.AppListAdapter;
import app.list.ClickableViewHolder;

import java.util.ArrayList;

public class MultiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MultiListViewHolder.HolderCallback{

    /**
     * Type 0 is a category row and type 1 the loading row, matching the cases in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_MULTI_LIST = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    public Context context;
    public boolean enabled;
    public ParentCallback parentCallback;
    public int appType;
    /**
     * A null entry is the loading row; updateList replaces the whole list.
     */
    public ArrayList<MultiListModel> items = new ArrayList<>();

    // Item id: the category id, or -999 for the loading placeholder
    @Override
    public long getItemId(int index) {
        // -999 keeps the loading row's id apart from category ids.
        if (this.items.get(index) == null) {
            return -999L;
        }
        return (long)this.items.get(index).categoryId;
    }

    // Binds a category row and its horizontal child list
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        MultiListModel multiListModel = this.items.get(index);
        // Loading rows have nothing to bind.
        if (multiListModel == null) {
            return;
        }
        // Non-null items get the category row type, so this holder is a MultiListViewHolder.
        MultiListViewHolder multiListViewHolder = (MultiListViewHolder)viewHolder;
        multiListViewHolder.titleView.setText((CharSequence)multiListModel.title);
        new StringBuilder().append("bindView - adapter: ").append(multiListViewHolder.childList.getAdapter()).toString();
        new StringBuilder().append("bindView - multiListModel: ").append(multiListModel).toString();
        // View all shows only with more than three apps, so 3 apps hide it and 4 show it;
        // INVISIBLE keeps its space in the row.
        boolean enableAllButton = multiListModel.apps != null && multiListModel.apps.size() > 3;
        multiListViewHolder.viewAllButton.setVisibility(enableAllButton ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder keeps its inner adapter, so only the apps are swapped in.
        if (multiListViewHolder.childList.getAdapter() != null) {
            ((AppListAdapter)((Object)multiListViewHolder.childList.getAdapter())).setApps(multiListModel.apps, multiListModel.isMine);
            multiListViewHolder.childList.requestLayout();
        } else {
            // This is the holder's first bind, so the horizontal list is built here once.
            multiListViewHolder.childList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            AppListAdapter appListAdapter2 = new AppListAdapter(this.context, true, multiListModel.isMine);
            // Item taps in the inner list reach this holder's openDetail and onDefaultSelected.
            appListAdapter2.listener = (AppListAdapter.OnItemActionListener)multiListViewHolder;
            CenterSnapHelper centerSnapHelper2 = new CenterSnapHelper(this.context);
            centerSnapHelper2.attachToRecyclerView(multiListViewHolder.childList);
            multiListViewHolder.childList.setAdapter(appListAdapter2);
            ((AppListAdapter)((Object)multiListViewHolder.childList.getAdapter())).setApps(multiListModel.apps, multiListModel.isMine);
            new StringBuilder().append("bindView - new adapter: ").append(multiListViewHolder.childList.getAdapter()).toString();
        }
    }

    // Creates a loading row or a category row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch(viewType) {
            case 1: {
                // Loading rows use the plain clickable holder.
                RecyclerView.ViewHolder zVar2 = new ClickableViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_loading_vertical, viewGroup, false));
                return zVar2;
            }
            case 0: {
                MultiListViewHolder viewHolder = new MultiListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_multi_list, viewGroup, false));
                // Lets the holder's view-all click reach openFullList.
                viewHolder.callback = this;
                return viewHolder;
            }
        }
        // Any other view type yields null.
        return null;
    }

    public void openFullList(RecyclerView.ViewHolder viewHolder, int index) {
        // A disabled adapter ignores view-all clicks.
        if (!this.enabled) {
            return;
        }
        // Rejects out-of-range indexes, such as -1 from a holder that has left the adapter, as
        // well as the loading row.
        boolean cond = this.items != null && !this.items.isEmpty() && index >= 0 && index < this.items.size();
        if (!cond) {
            return;
        }
        MultiListModel multiListModel = this.items.get(index);
        if (multiListModel == null) {
            return;
        }
        boolean resItem = multiListModel.isMine;
        Intent intent = new Intent(this.context, FullListActivity.class);
        int index2 = this.appType;
        // appType 0 to 3 picks theme, wallpaper, sticker or icon pack, prefixed my_ for the user's
        // own list and top_ otherwise. For example, 2 with isMine false gives top_sticker, and any
        // other appType puts a null type.
        String appType = index2 != 0 ? (index2 != 1 ? (index2 != 2 ? (index2 != 3 ? null : (resItem ? "my_icon_pack" : "top_icon_pack")) : (resItem ? "my_sticker" : "top_sticker")) : (resItem ? "my_wallpaper" : "top_wallpaper")) : (resItem ? "my_theme" : "top_theme");
        intent.putExtra("app_type", appType);
        intent.putExtra("app_title", multiListModel.title);
        intent.putExtra("id_category", multiListModel.categoryId);
        this.context.startActivity(intent);
    }

    /**
     * Shows the rows of the given sections.
     */
    public void updateList(ArrayList<MultiListModel> list) {
        // Copies the list, so later edits to the caller's list do not change the rows; a null list
        // throws.
        this.items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the loading row, a null item, unless it is already there.
     */
    public void addLoading() {
        if (items.isEmpty() || items.get(items.size() - 1) != null) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void removeLoading() {
        if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After removal the size equals the removed row's index: 5 rows shrink to 4, and row 4
            // is reported as removed.
            notifyItemRemoved(items.size());
        }
    }

    /**
     * Reached through a row holder's onDefaultSelected.
     */
    public interface ParentCallback {
        void onDefaultSelected();
    }

    public MultiListAdapter(Context context, boolean enabled, int appType) {
        super();
        this.context = context;
        this.enabled = enabled;
        this.appType = appType;
    }

    // Item count
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    // View type: loading placeholder for null items
    @Override
    public int getItemViewType(int index) {
        if (this.items.get(index) == null) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_MULTI_LIST;
    }
}
