/*
 * Holds one category row's title, view-all button and horizontal child list, and relays that row's
 * events. A view-all click passes the holder's current position to the owning MultiListAdapter's
 * openFullList. Item taps from the inner AppListAdapter arrive at openDetail, which starts the
 * given intent, and at onDefaultSelected, which goes on to the adapter's parent callback.
 */
package ui.multilist;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;

import app.list.AppListAdapter;
import app.list.ClickableViewHolder;


public class MultiListViewHolder extends ClickableViewHolder implements AppListAdapter.OnItemActionListener{
    public Context context;
    public RecyclerView childList;
    public TextView titleView;
    public TextView viewAllButton;
    /**
     * Must be a MultiListAdapter, because both paths below cast it to one.
     */
    public HolderCallback callback;

    /**
     * Returns false so the touch is not consumed.
     */
    public static boolean disallowParentIntercept(View view, MotionEvent motionEvent) {
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public MultiListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView)itemView.findViewById(R.id.title_child_list);
        viewAllButton = (TextView)itemView.findViewById(R.id.view_all);
        childList = (RecyclerView)itemView.findViewById(R.id.child_list);
        childList.setHasFixedSize(true);
        viewAllButton.setOnClickListener(itemView1 -> {
            if (callback == null) {
                return;
            }
            // The position at click time, which can be -1 and is then rejected by openFullList.
            int pos = getAdapterPosition();
            MultiListAdapter adapter = (MultiListAdapter) callback;
            adapter.openFullList(this, pos);
        });
        // Keeps horizontal drags in the child list from being taken over by the vertical parent
        // list.
        childList.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);
    }

    @Override
    public void openDetail(Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDefaultSelected() {
        // Forwards the event only when both this callback and the adapter's parent callback are
        // set.
        if (callback == null) {
            return;
        }
        MultiListAdapter adapter = (MultiListAdapter) callback;
        MultiListAdapter.ParentCallback parentCallback = adapter.parentCallback;
        if (parentCallback != null) {
            parentCallback.onDefaultSelected();
        }
    }

    public interface HolderCallback {
    }

}
