/*
 * Type 3 list driven by the base fields: each page request carries style, query and categoryId
 * with 18 items per page and localData off. It is not paid-only, so the empty view and the adapter
 * follow the base rules for style, query, category and free filter.
 */
package app.list.type3;

import android.os.Bundle;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import app.list.base.AppListFragment;
import app.order.request.param.PagedParams;

public class QueryAppsFragment extends AppListFragment {

    @Override
    public PagedParams createRequest(int pageToLoad) {
        ListAppRequest.Builder builder = ListAppRequest.newBuilder();
        builder.type = 3;
        builder.page = pageToLoad;
        builder.size = 18;
        // The builder values come from the base fields at build time, so a query restored in
        // initData applies to every later page.
        builder.style = style;
        builder.query = query;
        builder.idCategory = categoryId;
        builder.localData = false;
        return builder.build();
    }

    @Override
    public boolean isPaidOnly() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getLogTag() {
        return QueryAppsFragment.class.getSimpleName();
    }

    @Override
    public boolean isFilterEnabled() {
        return true;
    }

    @Override
    public int getAppType() {
        return 3;
    }
}
