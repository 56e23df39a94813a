/*
 * Same list type 0 as HomeAppListFragment, but isPaidOnly is false. Each page request also carries
 * the fragment's current style, query and categoryId with localData false. Those fields are read
 * on every createRequest call, so a filter set between page calls applies to the next page.
 */
package app.list.home;

import android.os.Bundle;

import app.order.request.param.PagedParams;
import app.list.base.AppListFragment;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

public class HomeFilteredAppListFragment extends AppListFragment {

    @Override
    public String logTag() {
        return HomeFilteredAppListFragment.class.getSimpleName();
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
        return false;
    }

    @Override
    public PagedParams createRequest(int page) {
        ListAppRequest.ListAppRequestBuilder builder = ListAppRequest.newBuilder();
        builder.type = 0;
        builder.page = page;
        builder.size = 18;
        builder.style = style;
        builder.query = query;
        builder.category = categoryId;
        // false, unlike the unfiltered type 0 list.
        builder.localData = false;
        return builder.build();
    }
}
