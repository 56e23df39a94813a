/*
 * Fetches one page of search recommendations when created and publishes them through
 * recommendsLive, with the load state in selectedIndex: 0 loading, 1 results, 3 empty, 2 error.
 * The request asks for page 0 with size 10. mapResponse validates the response, and
 * onRecommendsLoaded or onLoadError then publish with postValue.
 */
package app.recommend;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.request.RecommendRequest;
import com.melvotor.vthemestore.core.data.model.response.RecommendSearchResponse;

import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;
import app.list.presenter.AppRepositoryImpl;

import h.c.a0.b.a;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendViewModel extends BaseViewModel {
    public MutableLiveData<List<String>> recommendsLive = new MutableLiveData<>();

    public RecommendViewModel(Application application) {
        super(application);
        // Set before the request starts, so observers see 0 (loading) first.
        setSelectedIndex(0, false);
        RecommendRequest recommendRequest = RecommendRequest.newBuilder()
                .setPage(0)
                .setSize(10)
                .build();

        // The cast requires the repository from BaseViewModel to be an AppRepositoryImpl.
        AppRepositoryImpl appRepository = (AppRepositoryImpl) repository;
        Maybe<RecommendSearchResponse> observable = appRepository.refactoredRequest(recommendRequest);

        // The subscription is kept in disposables; a response slower than 20 seconds ends in
        // onLoadError with a non-blank error.
        disposables.add(observable
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(h.c.c0.a.c)
                .flatMap(this::mapResponse)
                .observeOn(h.c.c0.a.c)
                .subscribe(this::onRecommendsLoaded, this::onLoadError, a.b));
    }

    public final List<String> getRecommends() {
        if (recommendsLive.getValue() == null) {
            return null;
        }

        return recommendsLive.getValue();
    }

    // Keeps the current list when a later response has nothing usable
    @SneakyThrows
    public MaybeSource<List<String>> mapResponse(RecommendSearchResponse searchResponse) {
        // With no current list, a null response, a code other than 200 or null data each throw
        // BlankException. Data that is present but empty passes and leads to state 3.
        List<String> recommends = getRecommends();
        if (recommends == null) {
            if (searchResponse == null) {
                throw new BlankException();
            } else if (searchResponse.getCode() != 200) {
                throw new BlankException();
            } else if (searchResponse.getData() == null) {
                throw new BlankException();
            } else {
                return Maybe.just(new ArrayList<>(searchResponse.getData()));
            }
        } else {
            // With a list already present, only non-empty data with code 200 replaces it, e.g. a
            // 200 with an empty list keeps the old one.
            if (searchResponse != null && searchResponse.getCode() == 200
                    && searchResponse.getData() != null && !searchResponse.getData().isEmpty()) {
                return Maybe.just(new ArrayList<>(searchResponse.getData()));
            }
            return Maybe.just(recommends);
        }
    }

    public void onRecommendsLoaded(List<String> recommends) {
        // An empty list gives 3 and any other gives 1. The state is posted before the list.
        setSelectedIndex(recommends.isEmpty() ? 3 : 1, true);
        recommendsLive.postValue(recommends);
    }

    public void onLoadError(Throwable e) {
        String message = e.getMessage();
        // A blank result always clears the list and reports error state 2.
        if (e instanceof BlankException) {
            setSelectedIndex(2, true);
            recommendsLive.postValue(null);
            return;
        }
        List<String> recommends = getRecommends();
        // Other errors, such as a timeout, keep a non-empty existing list and report state 1.
        if (recommends == null || recommends.isEmpty()) {
            setSelectedIndex(2, true);
            recommendsLive.postValue(null);
        } else {
            setSelectedIndex(1, true);
        }
    }
}
