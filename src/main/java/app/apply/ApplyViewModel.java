/*
 * Holds the apply screen's status, loading flag and mode as LiveData, starting at status 0, not
 * loading and mode 2. The getters fall back to mode 2 and to not loading when no value is set.
 */
package app.apply;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ApplyViewModel extends ViewModel {
    public MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> modeLiveData = new MutableLiveData<>();

    public ApplyViewModel() {
        super();
        statusLiveData.setValue(0);
        isLoadingLiveData.setValue(false);
        modeLiveData.setValue(2);
    }

    public int getMode() {
        return modeLiveData.getValue() != null ? modeLiveData.getValue() : 2;
    }

    public boolean isLoading() {
        // A null field and a null value both count as not loading.
        return isLoadingLiveData != null && isLoadingLiveData.getValue() != null && isLoadingLiveData.getValue();
    }
}
