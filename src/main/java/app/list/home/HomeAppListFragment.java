/*
 * Configures the shared app list for list type 0 with paging on and isPaidOnly true. Each page
 * request is a type 0 ListAppRequest of 18 items with localData true and no filters.
 * onActivityCreated only calls the superclass.
 */
package app.list.home;

import android.os.Bundle;

import app.order.request.param.PagedParams;
import app.list.base.AppListFragment;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

public class HomeAppListFragment extends AppListFragment {

    @Override
    public String logTag() {
        return HomeAppListFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getListType() {
        return 0;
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
        builder.type = 0;
        builder.page = page;
        // Each page asks for 18 items, the same size the featured lists use.
        builder.size = 18;
        // localData is true here, while HomeFilteredAppListFragment sets it false.
        builder.localData = true;
        return builder.build();
    }
}
