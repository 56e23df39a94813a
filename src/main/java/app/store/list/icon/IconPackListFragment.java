/*
 * Configures the shared app-list screen for one store section. The base class takes the header
 * text, the list and request type codes, and two first-page requests from these overrides. Every
 * type code here is 3, and the sibling section fragments repeat this shape with their own code.
 */
package app.store.list.icon;

import android.os.Bundle;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.request.CategoriesRequest;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import app.list.model.BaseAppListFragment;
import app.order.request.param.CategoryParams;
import app.order.request.param.PagedParams;

public class IconPackListFragment extends BaseAppListFragment {
    @Override
    public String getSectionName() {
        return getContext().getString(R.string.local_icon_header);
    }

    @Override
    public int getListType() {
        return 3;
    }

    @Override
    public int getRequestType() {
        return 3;
    }

    /**
     * The item request starts at page 0 and is marked as local data, unlike the categories request
     * below, which leaves that flag unset.
     */
    @Override
    public PagedParams createAppRequest() {
        ListAppRequest.Builder builder = ListAppRequest.newBuilder();
        builder.type = 3;
        builder.page = 0;
        builder.isLocalData = true;
        return builder.build();
    }

    @Override
    public CategoryParams createCategoriesRequest() {
        CategoriesRequest.Builder builder = CategoriesRequest.newBuilder();
        builder.type = 3;
        builder.page = 0;
        return builder.build();
    }

    @Override
    public String getLogTag() {
        return IconPackListFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
