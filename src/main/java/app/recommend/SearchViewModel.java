/*
 * Search state shared across one activity: a query LiveData that the recommendation list writes
 * and the tab fragment observes, plus an integer state. The state is mirrored in a plain field so
 * that getInitialTabIndex can read it synchronously.
 */
package app.recommend;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SearchViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> stateLive = new MutableLiveData<>();
    public MutableLiveData<String> queryLive = new MutableLiveData<>();

    public int state;

    public SearchViewModel(Application application) {
        super(application);
        setState(0, false);
    }

    public void setQuery(String query) {
        // Only a different query is set, so repeating the current query does not notify observers;
        // setValue requires the main thread.
        if (queryLive.getValue() == null || !queryLive.getValue().equals(query)) {
            queryLive.setValue(query);
        }
    }

    public void setState(int state, boolean isPost) {
        // The field changes at once even when isPost is true, while stateLive changes only when
        // the posted value arrives.
        this.state = state;
        if (!isPost) {
            stateLive.setValue(state);
        } else {
            stateLive.postValue(state);
        }
    }
}
