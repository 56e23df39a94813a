/*
 * Configures the shared app-list screen for one store section. The base class takes the header
 * text, the list and request type codes, and two first-page requests from these overrides. Every
 * type code here is 0, and the sibling section fragments repeat this shape with their own code.
 */
package app.store.list.theme;

import android.os.Bundle;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.request.CategoriesRequest;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import app.list.model.BaseAppListFragment;
import app.order.request.param.CategoryParams;
import app.order.request.param.PagedParams;

public class ThemeListFragment extends BaseAppListFragment {
    @Override
    public String getSectionName() {
        return getContext().getString(R.string.local_theme_header);
    }

    @Override
    public int getListType() {
        return 0;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    /**
     * The item request starts at page 0 and is marked as local data, unlike the categories request
     * below, which leaves that flag unset.
     */
    @Override
    public PagedParams createAppRequest() {
        ListAppRequest.Builder builder = ListAppRequest.newBuilder();
        builder.type = 0;
        builder.isLocalData = true;
        builder.page = 0;
        return builder.build();
    }

    @Override
    public CategoryParams createCategoriesRequest() {
        CategoriesRequest.Builder builder = CategoriesRequest.newBuilder();
        builder.type = 0;
        builder.page = 0;
        return builder.build();
    }

    @Override
    public String getLogTag() {
        return ThemeListFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
