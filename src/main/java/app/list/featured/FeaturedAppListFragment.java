/*
 * Configures the shared app list for list type 1 with paging on and isPaidOnly true. Each page
 * request is a type 1 ListAppRequest of 18 items with localData true and no filters.
 * onActivityCreated only calls the superclass.
 */
package app.list.featured;

import android.os.Bundle;

import app.order.request.param.PagedParams;
import app.list.base.AppListFragment;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

public class FeaturedAppListFragment extends AppListFragment {

    @Override
    public String logTag() {
        return FeaturedAppListFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getListType() {
        return 1;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPaidOnly() {
        return true;
    }

    @Override
    public PagedParams createRequest(int page) {
        ListAppRequest.ListAppRequestBuilder builder = ListAppRequest.newBuilder();
        builder.type = 1;
        builder.page = page;
        // The page number passes through unchanged, and each page asks for 18 items.
        builder.size = 18;
        // localData is true here, while FeaturedFilteredAppListFragment sets it false and sends
        // filters.
        builder.localData = true;
        return builder.build();
    }
}
