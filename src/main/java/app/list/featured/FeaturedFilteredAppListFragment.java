/*
 * Same list type 1 as FeaturedAppListFragment, but isPaidOnly is false, and each page request also
 * carries the fragment's style, query and categoryId with localData false. Those fields are read
 * when createRequest runs, so a filter set before the next page call is used for that page.
 */
package app.list.featured;

import android.os.Bundle;

import app.order.request.param.PagedParams;
import app.list.base.AppListFragment;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

public class FeaturedFilteredAppListFragment extends AppListFragment {

    @Override
    public String logTag() {
        return FeaturedFilteredAppListFragment.class.getSimpleName();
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
        return false;
    }

    @Override
    public PagedParams createRequest(int page) {
        ListAppRequest.ListAppRequestBuilder builder = ListAppRequest.newBuilder();
        builder.type = 1;
        builder.page = page;
        builder.size = 18;
        // style, query and categoryId are not declared here, so they come from AppListFragment.
        builder.style = style;
        builder.query = query;
        builder.category = categoryId;
        // false, unlike the unfiltered type 1 list, which sets localData true.
        builder.localData = false;
        return builder.build();
    }
}
