/*
 * Shows the type 2 list as paid-only, asking for 18 items per page with localData set and no
 * style, query or category. The base loaders still apply the view model's free filter to each
 * request. It reports list type 2 and keeps filter tabs enabled.
 */
package app.list.type2;

import android.os.Bundle;

import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import app.list.base.AppListFragment;
import app.order.request.param.PagedParams;

public class FeaturedAppsFragment extends AppListFragment {

    @Override
    public PagedParams createRequest(int pageToLoad) {
        ListAppRequest.Builder builder = ListAppRequest.newBuilder();
        builder.type = 2;
        builder.page = pageToLoad;
        builder.size = 18;
        builder.localData = true;
        return builder.build();
    }

    @Override
    public boolean isPaidOnly() {
        // Returning true also makes showNoData always hide the empty view for this list.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getLogTag() {
        return FeaturedAppsFragment.class.getSimpleName();
    }

    @Override
    public boolean isFilterEnabled() {
        return true;
    }

    @Override
    public int getAppType() {
        return 2;
    }
}
