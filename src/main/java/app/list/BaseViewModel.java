/*
 * Shared base for list view models: it keeps the selected item index and a loading flag as
 * LiveData, holds the app repository, and collects Rx subscriptions in a CompositeDisposable that
 * is disposed when the model is cleared. A new model starts with no selection (-1) and loading
 * shown.
 */
package app.list;

import android.app.Application;

import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends AndroidViewModel {

    public MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();

    public MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();

    public AppRepository repository;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(Application application) {
        super(application);
        repository = AppRepositoryImpl.getInstance(application);
        // Both values are set synchronously, so the constructor has to run on the main thread; -1
        // means nothing is selected.
        setSelectedIndex(-1, false);
        setLoadingVisible(true);
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }

    /**
     * Returns -1 while the LiveData holds no value, the same as the no-selection marker.
     */
    public int getSelectedIndex() {
        if (selectedIndex.getValue() != null) {
            return selectedIndex.getValue();
        }
        return -1;
    }

    public void setLoadingVisible(boolean visible) {
        loadingVisible.setValue(visible);
    }

    /**
     * Pass async true when calling off the main thread: postValue hands the value to the main
     * thread, and several quick posts may collapse so that only the last is delivered.
     */
    public void setSelectedIndex(int index, boolean async) {
        if (async) {
            selectedIndex.postValue(index);
        } else {
            selectedIndex.setValue(index);
        }
    }
}
