package app.recommend;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.request.RecommendRequest;
import com.melvotor.vthemestore.core.data.model.response.RecommendSearchResponse;

import e.q.r;

import app.error.BlankException;
import app.list.BaseViewModel;
import app.list.presenter.AppRepositoryImpl;

import h.c.a0.b.a;
import h.c.j_2;
import h.c.n_2;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendViewModel extends BaseViewModel {
    public r<List<String>> recommendsLive = new r<>();

    /**
     * Loading starts on construction with one request for page 0, size 10.
     */
    public RecommendViewModel(Application application) {
        super(application);
        // State 0 holds until the first result or error arrives.
        setSelectedIndex(0, false);
        RecommendRequest recommendRequest = RecommendRequest.newBuilder()
                .setPage(0)
                .setSize(10)
                .build();

        AppRepositoryImpl appRepository = (AppRepositoryImpl) repository;
        j_2<RecommendSearchResponse> observable = appRepository.requestWithRetry(recommendRequest);

        disposables.c(observable
                .l(20L, TimeUnit.SECONDS)
                .k(h.c.c0.a.c)
                .c(this::mapResponse)
                .h(h.c.c0.a.c)
                .i(this::onRecommendsLoaded, this::onLoadError, a.b));
    }

    public final List<String> getRecommends() {
        if (recommendsLive.d() == null) {
            return null;
        }

        return recommendsLive.d();
    }

    // Keeps the current list when a later response has nothing usable
    @SneakyThrows
    public n_2<List<String>> mapResponse(RecommendSearchResponse searchResponse) {
        List<String> recommends = getRecommends();
        // Before any list exists, a null response, a code other than 200 or null data throws
        // BlankException. An empty list still passes.
        if (recommends == null) {
            if (searchResponse == null) {
                throw new BlankException();
            } else if (searchResponse.getCode() != 200) {
                throw new BlankException();
            } else if (searchResponse.getData() == null) {
                throw new BlankException();
            } else {
                return j_2.f(new ArrayList<>(searchResponse.getData()));
            }
        } else {
            // Once a list exists, only a non-empty response replaces it.
            if (searchResponse != null && searchResponse.getCode() == 200
                    && searchResponse.getData() != null && !searchResponse.getData().isEmpty()) {
                return j_2.f(new ArrayList<>(searchResponse.getData()));
            }
            return j_2.f(recommends);
        }
    }

    public void onRecommendsLoaded(List<String> recommends) {
        // An empty list maps to state 3 and anything else to state 1.
        setSelectedIndex(recommends.isEmpty() ? 3 : 1, true);
        recommendsLive.i(recommends);
    }

    public void onLoadError(Throwable e) {
        String message = e.getMessage();
        // A blank response always clears the list and moves to state 2.
        if (e instanceof BlankException) {
            setSelectedIndex(2, true);
            recommendsLive.i(null);
            return;
        }
        List<String> recommends = getRecommends();
        // Other errors keep a non-empty list on screen in state 1. With nothing to show, they fall
        // to state 2.
        if (recommends == null || recommends.isEmpty()) {
            setSelectedIndex(2, true);
            recommendsLive.i(null);
        } else {
            setSelectedIndex(1, true);
        }
    }
}
