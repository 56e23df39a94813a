package app.list.presenter;

import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.response.ListAppCategoriesResponse;

import app.order.request.param.CategoryParams;
import app.error.BlankException;
import app.list.model.AllAppsPagedSource;

import e.z.z;

import h.c.j_2;
import h.c.n_2;
import h.c.x.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class CategoryListPresenter extends RequestPresenter<CategoryParams> {

    public e.q.r<List<Category>> categories = new e.q.r<>();

    public CategoryListPresenter(b disposables, AppRepository store) {
        super(disposables, store);
    }

    /**
     * Does nothing; categories are loaded only through loadRemote.
     */
    @Override
    public void loadLocal(CategoryParams request) {

    }

    @Override
    public void loadRemote(CategoryParams request) {
        request.getType();
        request.getCategoryPageSize();
        request.getLastCategoryId();
        request.isReloadData();

        j_2<ListAppCategoriesResponse> categoriesFlowable =
                ((AppRepositoryImpl) this.store)
                        .requestCategories(request);

        disposables.c(
                categoriesFlowable
                        .l(20, TimeUnit.SECONDS)
                        .k(h.c.c0.a.c)
                        .c(response -> mergeCategoriesResponse(request, response))
                        .h(h.c.c0.a.c)
                        .i(this::onRemoteSuccess, this::onRemoteError, h.c.a0.b.a.b)
        );
    }

    public n_2<List<Category>> mergeCategoriesResponse(CategoryParams request, ListAppCategoriesResponse remoteResponse) {
        // Works only when this presenter is also an AllAppsPagedSource; otherwise the cast throws.
        List<Category> currentCategories = ((AllAppsPagedSource) this).viewModel.currentCategories;

        if (currentCategories == null) {
            z.G1("q", "currentCategories is null");
            if (remoteResponse == null) {
                throw new BlankException();
            }
            if (remoteResponse.getCode() != 200) {
                throw new BlankException();
            }
            // A negative count is treated as blank. A count under 10 resets paging, e.g. 7 does
            // and 10 does not.
            int countData = remoteResponse.getCountData();
            if (countData < 0) {
                throw new BlankException();
            }
            if (countData < 10) {
                resetPaging(true);
            }
            return j_2.f(new ArrayList<>(remoteResponse.getData()));
        } else {
            z.G1("q", "currentCategories not null");
            if (remoteResponse == null || remoteResponse.getCode() != 200) {
                return j_2.f(currentCategories);
            }
            // A last category id of -1 marks the request as the first page.
            if(request.getLastCategoryId() == -1) {
                ((AllAppsPagedSource) this).viewModel.setFirstPage(true);
            }
            remoteResponse.getCountData();
            if (remoteResponse.getCountData() < 0) {
                return j_2.f(currentCategories);
            }
            // A zero count resets paging and keeps the current list. This check comes before the
            // reload check, so a reload with no results keeps the old list.
            if (remoteResponse.getCountData() == 0) {
                resetPaging(true);
                return j_2.f(currentCategories);
            }
            if (request.isReloadData()) {
                return j_2.f(new ArrayList<>(remoteResponse.getData()));
            }
            if (remoteResponse.getCountData() < 10) {
                resetPaging(true);
            }
            List<Category> requestedCategories = new ArrayList<>(remoteResponse.getData());
            // Appends to the shared list in place, with no duplicate filtering.
            currentCategories.addAll(requestedCategories);
            return j_2.f(currentCategories);
        }
    }

    public abstract void resetPaging(boolean reset);

    public void onRemoteSuccess(List<Category> categories) {
        categories.size();
        if(!categories.isEmpty()) {
            this.setState(1, true);
        } else {
            this.setState(3, true);
        }
        if (this.categories == null) this.categories = new e.q.r<>();
        this.categories.i(categories);
    }

    public void onRemoteError(Throwable error) {
        error.getMessage();
        // BlankException sets state 2 and publishes null. Other errors keep existing categories
        // with state 1, or set state 2 and publish null when there are none.
        if(error instanceof BlankException) {
            this.setState(2, true);
            if (categories == null) categories = new e.q.r<>();
            this.categories.i(null);
        } else {
            List<Category> currentCategories = ((AllAppsPagedSource) this).viewModel.currentCategories;
            boolean hasData = currentCategories != null && !currentCategories.isEmpty();
            if (hasData) {
                this.setState(1, true);
            } else {
                this.setState(2, true);
                if (categories == null) categories = new e.q.r<>();
                this.categories.i(null);
            }
        }
    }
}
