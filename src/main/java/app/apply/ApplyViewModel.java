package app.apply;

import e.q.ViewModel;
import e.q.r;

public class ApplyViewModel extends ViewModel {
    public r<Integer> statusLiveData = new r<>();
    public r<Boolean> isLoadingLiveData = new r<>();
    public r<Integer> modeLiveData = new r<>();

    public ApplyViewModel() {
        super();
        statusLiveData.k(0);
        isLoadingLiveData.k(false);
        modeLiveData.k(2);
    }

    /**
     * Falls back to 2, the initial mode, when no value is held.
     */
    public int getMode() {
        return modeLiveData.d() != null ? modeLiveData.d() : 2;
    }

    /**
     * A missing LiveData or a null value counts as not loading.
     */
    public boolean isLoading() {
        return isLoadingLiveData != null && isLoadingLiveData.d() != null && isLoadingLiveData.d();
    }
}
