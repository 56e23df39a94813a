/*
 * Presenter for a paged category list that loads only from the server; loadLocal is empty, so
 * nothing loads if shouldLoadLocal returns true. loadRemote requests a page with a 20-second
 * timeout and mergeCategoriesResponse combines it with the categories already shown. A page with
 * fewer than 10 categories triggers resetPaging(true), and results go to the categories LiveData
 * with state 1 for a non-empty list, 3 for an empty one and 2 on failure.
 */
package app.list.presenter;

import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.response.ListAppCategoriesResponse;

import app.order.request.param.CategoryParams;
import app.error.BlankException;
import androidx.lifecycle.MutableLiveData;

import e.z.z;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class CategoryListPresenter extends RequestPresenter<CategoryParams> {

    public MutableLiveData<List<Category>> categories = liveData;

    public CategoryListPresenter(CompositeDisposable disposables, AppRepository store) {
        super(disposables, store);
    }

    @Override
    public void loadLocal(CategoryParams request) {

    }

    @Override
    public void loadRemote(CategoryParams request) {
        request.getType();
        request.getCategoryPageSize();
        request.getLastCategoryId();
        request.isReloadData();

        Maybe<ListAppCategoriesResponse> categoriesFlowable =
                ((AppRepositoryImpl) this.store)
                        .requestCategories(request);

        // mergeCategoriesResponse runs inside flatMap, so a BlankException it throws and any
        // timeout both arrive at onRemoteError.
        disposables.add(
                categoriesFlowable
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribeOn(h.c.c0.a.c)
                        .flatMap(response -> mergeCategoriesResponse(request, response))
                        .observeOn(h.c.c0.a.c)
                        .subscribe(this::onRemoteSuccess, this::onRemoteError, h.c.a0.b.a.b)
        );
    }

    public MaybeSource<List<Category>> mergeCategoriesResponse(CategoryParams request, ListAppCategoriesResponse remoteResponse) {
        // The categories loaded so far, as the subclass keeps them.
        List<Category> currentCategories = getCurrentCategories();

        // First load: a null response, a code other than 200 or a negative count throws
        // BlankException; a count of 7 resets paging, while 10 or more leaves it.
        if (currentCategories == null) {
            z.G1("q", "currentCategories is null");
            if (remoteResponse == null) {
                throw new BlankException();
            }
            if (remoteResponse.getCode() != 200) {
                throw new BlankException();
            }
            int countData = remoteResponse.getCountData();
            if (countData < 0) {
                throw new BlankException();
            }
            if (countData < 10) {
                resetPaging(true);
            }
            // A copy of the response data, so later in-place appends do not change the response.
            return Maybe.just(new ArrayList<>(remoteResponse.getData()));
        } else {
            z.G1("q", "currentCategories not null");
            if (remoteResponse == null || remoteResponse.getCode() != 200) {
                return Maybe.just(currentCategories);
            }
            // A last id of -1 marks the request as the first page.
            if(request.getLastCategoryId() == -1) {
                setFirstPage(true);
            }
            remoteResponse.getCountData();
            if (remoteResponse.getCountData() < 0) {
                return Maybe.just(currentCategories);
            }
            // A count of 0 resets paging and keeps the shown list unchanged.
            if (remoteResponse.getCountData() == 0) {
                resetPaging(true);
                return Maybe.just(currentCategories);
            }
            // Reload is checked after the count checks, so a reload with a count of 0 or less
            // keeps the old list instead of replacing it.
            if (request.isReloadData()) {
                return Maybe.just(new ArrayList<>(remoteResponse.getData()));
            }
            if (remoteResponse.getCountData() < 10) {
                resetPaging(true);
            }
            List<Category> requestedCategories = new ArrayList<>(remoteResponse.getData());
            // Appends in place without checking for repeats, unlike the app merge, and returns the
            // same list object.
            currentCategories.addAll(requestedCategories);
            return Maybe.just(currentCategories);
        }
    }

    public abstract void resetPaging(boolean reset);

    /**
     * The categories shown so far, or null before the first page.
     */
    public abstract List<Category> getCurrentCategories();

    public abstract void setFirstPage(boolean firstPage);

    public void onRemoteSuccess(List<Category> categories) {
        categories.size();
        if(!categories.isEmpty()) {
            this.setState(1, true);
        } else {
            this.setState(3, true);
        }
        // Restores the alias to liveData if categories was set to null before posting.
        if (this.categories == null) this.categories = liveData;
        this.categories.postValue(categories);
    }

    /**
     * BlankException always posts null; other errors keep shown categories with state 1, and with
     * none set state 2 and post null.
     */
    public void onRemoteError(Throwable error) {
        error.getMessage();
        if(error instanceof BlankException) {
            this.setState(2, true);
            if (categories == null) categories = liveData;
            this.categories.postValue(null);
        } else {
            List<Category> currentCategories = getCurrentCategories();
            boolean hasData = currentCategories != null && !currentCategories.isEmpty();
            if (hasData) {
                this.setState(1, true);
            } else {
                this.setState(2, true);
                if (categories == null) categories = liveData;
                this.categories.postValue(null);
            }
        }
    }
}
