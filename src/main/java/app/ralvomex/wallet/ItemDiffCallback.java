/*
 * DiffUtil callback comparing two lists of OrderDetail for a RecyclerView update. Null lists count
 * as empty, and a null entry matches only another null. Items are the same when their getId values
 * compare equal with ==. Contents are the same when price, applied flag, rate, status and
 * downloaded flag all match, unless forceDifferent makes every content check fail.
 */
package app.ralvomex.wallet;

import app.order.model.OrderDetail;

import java.util.List;

public class ItemDiffCallback<T extends OrderDetail> extends androidx.recyclerview.widget.DiffUtil.Callback {
    public List<OrderDetail> oldList;
    public List<OrderDetail> newList;
    public boolean forceDifferent;

    public ItemDiffCallback(List<OrderDetail> oldList, List<OrderDetail> newList, boolean forceDifferent) {
        this.oldList = oldList;
        this.newList = newList;
        this.forceDifferent = forceDifferent;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size 0, so DiffUtil treats it as empty.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldList == null && newList == null) {
            return true;
        }
        if (oldList == null || newList == null) {
            return false;
        }
        if (oldList.get(oldItemPosition) == null && newList.get(newItemPosition) == null) {
            return true;
        }
        if (oldList.get(oldItemPosition) == null || newList.get(newItemPosition) == null) {
            return false;
        }
        return oldList.get(oldItemPosition).getId() == (newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // With forceDifferent set, every matched item reports changed contents, so DiffUtil sends
        // a change for each one and the adapter rebinds it.
        if (forceDifferent) {
            return false;
        }
        if (oldList == null && newList == null) {
            return true;
        }
        if (oldList == null || newList == null) {
            return false;
        }
        // Fields other than the five compared below do not count, so a change only there causes no
        // rebind.
        OrderDetail oldItem = oldList.get(oldItemPosition);
        OrderDetail newItem = newList.get(newItemPosition);
        if (oldItem == null && newItem == null) {
            return true;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        // Compare orderDetail.
        return oldItem.getPrice() == newItem.getPrice() &&
            oldItem.isApplied() == newItem.isApplied() &&
            oldItem.getRate() == newItem.getRate() &&
            oldItem.getStatus() == newItem.getStatus() &&
            oldItem.isDownloaded() == newItem.isDownloaded();
    }
}
