package app.recommend;

import android.app.Application;

import e.q.a;
import e.q.r;

public class SearchViewModel extends a {
    public r<Integer> stateLive = new r<>();
    public r<String> queryLive = new r<>();

    public int state;

    public SearchViewModel(Application application) {
        super(application);
        setState(0, false);
    }

    public void setQuery(String query) {
        // The same query given twice in a row is set only once.
        if (queryLive.d() == null || !queryLive.d().equals(query)) {
            queryLive.k(query);
        }
    }

    public void setState(int state, boolean isPost) {
        if (!isPost) {
            stateLive.k(state);
        } else {
            stateLive.i(state);
        }
    }
}
